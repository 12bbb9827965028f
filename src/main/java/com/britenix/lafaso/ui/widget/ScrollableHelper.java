package com.britenix.lafaso.ui.widget;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Tells ScrollableLayout whether the inner list of the selected page is at its top.
 */
public class ScrollableHelper {

	/** A page whose scrolling view decides when the header may open again. */
	public interface ScrollableContainer {
		View getScrollableView();
	}

	private ScrollableContainer mCurrentScrollableContainer;

	public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
		mCurrentScrollableContainer = scrollableContainer;
	}

	/** True when there is no inner list or the inner list can't scroll further up. */
	public boolean isTop() {
		View view = mCurrentScrollableContainer == null ? null : mCurrentScrollableContainer.getScrollableView();
		return view == null || !ViewCompat.canScrollVertically(view, -1);
	}
}

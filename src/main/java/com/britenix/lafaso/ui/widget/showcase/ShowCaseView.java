package com.britenix.lafaso.ui.widget.showcase;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The overlay that points a first-time user at a view (a showcase): the layout controller places
 * its content around the target and shape (ILayoutController), the listener hears when it shows
 * and when it goes away (ShowCaseListener).
 */
public class ShowCaseView extends FrameLayout {

	public ShowCaseView(Context context) {
		super(context);
	}

	public ShowCaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

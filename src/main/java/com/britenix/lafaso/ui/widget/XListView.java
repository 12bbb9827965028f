package com.britenix.lafaso.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's paged lists: the search lists' XListView (next page when the last row shows).
 */
public class XListView extends com.britenix.lafaso.search.ui.widget.xlist.XListView {

	public XListView(Context context) {
		super(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** The list has no pull-down header: a finished refresh only puts the footer back. */
	public void stopRefresh() {
		stopLoadMore();
	}
}

package com.pelneria.mobile.commons.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The settlement's strip of product pictures: a list of the order's items.
 */
public class HorizontalListView extends ListView {
	public HorizontalListView(Context context) {
		super(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

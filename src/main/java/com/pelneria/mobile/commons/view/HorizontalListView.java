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

	/** It sits in the settlement's scrolling page: as tall as all its rows. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}

package com.pelneria.mobile.commons.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * A list laid into a scrolling page; Tools.setListViewHeight sizes it to all its rows.
 */
public class ProductListView extends ListView {
	public ProductListView(Context context) {
		super(context);
	}

	public ProductListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLayoutParamsHeight(int height) {
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		} else {
			params.height = height;
		}
		setLayoutParams(params);
	}
}

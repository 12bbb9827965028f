/*
 * Provides a layout base with list-refresh, load-more and item-click hooks. All of these hooks,
 * and the title-animation and cart setters, do nothing here. hasGoodsList reports false. The only
 * state is the empty-result key that setEmptyKey stores.
 */
package com.jalsalia.search.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.jalsalia.search.listener.IFloatCart;
import com.britenix.lafaso.search.ui.widget.xlist.ITitleAnimListener;
import com.britenix.lafaso.search.ui.widget.xlist.XListView;

public class SearchEmptyFrame extends RelativeLayout implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {

	/**
	 * Written only by setEmptyKey and left protected so that subclasses can read it.
	 */
	protected String mEmptyKey;

	public SearchEmptyFrame(Context context) {
		super(context);
	}

	public SearchEmptyFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Marks the three-argument constructor as targeting API 11, so lint accepts it.
	 */
	@TargetApi(11)
	public SearchEmptyFrame(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void refreshData() {
	}

	public void setTitleAimiListener(ITitleAnimListener listener) {
	}

	public void setFlowCart(IFloatCart flowCart) {
	}

	/**
	 * Always false in this class, whatever has been set.
	 */
	public boolean hasGoodsList() {
		return false;
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	public void setEmptyKey(String mEmptyKey) {
		this.mEmptyKey = mEmptyKey;
	}
}

/*
 * Base fragment for sale pages that builds its view through initContentView and throttles reloads.
 * loadData calls loadSaleData only when at least ten minutes have passed since the timestamp that
 * subclasses record in currentTimeMillis.
 */
package com.pelneria.mobile.sale;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 基本Sale模块Fragment
 * 
 * 包含两个方法：loadData(加载数据) initContentView(初始化Content视图)
 */

public abstract class BasicSaleFragment extends Fragment {

	/**
	 * Time of the last load in ms. 0 means no load yet, so the next loadData always reloads.
	 */
	long currentTimeMillis = 0l;

	public BasicSaleFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return initContentView(inflater, container);
	}

	public abstract View initContentView(LayoutInflater mInflater, ViewGroup container);
	
	public abstract void loadSaleData();

	public void loadData() {
		// 10 * 60 * 1000 = 600000 ms, which is ten minutes.
		if ((System.currentTimeMillis() - currentTimeMillis) >= (10 * 60 * 1000)) {
			loadSaleData();
		}
	}
	@Override
	public void onDestroyView() {
		// Resetting the timestamp makes the next created view load fresh data.
		currentTimeMillis = 0l;
		super.onDestroyView();
	}
	
	public abstract void inflateContentViews(Object obj);
	
}

/*
 * Supplies search-screen adapters. A custom creator registered with SDKAdapterFactory is asked
 * first, and this class builds its own default only when that creator is absent or returns null.
 * The single instance is created on the first getInstance call and reused after that.
 */
package com.jalsalia.search.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.britenix.lafaso.search.ui.adapter.SearchSuggestListAdapter;

import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.custom.SDKAdapterFactory;

/**
 * 搜索界面Adapter创建器，优先使用自定义创建器，否则创建默认Adapter
 * 
 * 
 */
public class SearchAdapterCreator implements ISDKAdapterCreator {
	private static SearchAdapterCreator instance;

	public static SearchAdapterCreator getInstance() {
		if (instance == null) {
			instance = new SearchAdapterCreator();
		}
		return instance;
	}

	@Override
	public <T> T createAdapter(Context context,	ISDKAdapterCreator.SDKAdapterType adaptertype) {
		// The result is cast unchecked to T, so a caller expecting a different type than the
		// adapter returned fails with a ClassCastException at its assignment.
		T resultAdapter = null;
		ISDKAdapterCreator customCreator = SDKAdapterFactory.getSearchAdapterCreator();
		if (customCreator != null) {
			resultAdapter = customCreator.createAdapter(context, adaptertype);
		}
		if (resultAdapter == null) {
			resultAdapter = (T) createDefaultAdapter(context, adaptertype);
		}
		return resultAdapter;

	}

	private BaseAdapter createDefaultAdapter(Context context,ISDKAdapterCreator.SDKAdapterType adaptertype) {
		BaseAdapter resultAdapter = null;
		// Only the search-tip list type has a default, a SearchSuggestListAdapter. Every other
		// type yields null, and createAdapter then returns null as well.
		switch (adaptertype) {
		case SDK_ADAPTER_TYPE_SEARCH_TIP_LIST:
			resultAdapter = new SearchSuggestListAdapter(context);
			break;
		default:
			break;
		}
		return resultAdapter;
	}
}

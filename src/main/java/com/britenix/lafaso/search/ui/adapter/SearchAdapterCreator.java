/*
 * Supplies list adapters by SDKAdapterType. A creator registered with SDKAdapterFactory gets first
 * choice, and this class falls back to its own defaults. Only the search-tip list type has a
 * default, a SearchSuggestListAdapter; other types give null unless the custom creator returns an
 * adapter.
 */
package com.britenix.lafaso.search.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.custom.SDKAdapterFactory;

/**
 * 创建自己需要的adapter-缺省实现
 */
public class SearchAdapterCreator implements ISDKAdapterCreator {

    private static SearchAdapterCreator instance;

    /**
     * Lazily creates one shared instance on first call.
     */
    public static SearchAdapterCreator getInstance() {
        if (instance == null) {
            instance = new SearchAdapterCreator();
        }

        return instance;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T createAdapter(Context context, SDKAdapterType adapterId) {
        Object adapter = null;
        ISDKAdapterCreator customCreator = SDKAdapterFactory.getSearchAdapterCreator();
        if (customCreator != null) {
            adapter = customCreator.createAdapter(context, adapterId);
        }
        // A custom creator returning null, or no custom creator at all, leads to the built-in
        // default.
        if (adapter == null) {
            adapter = this.createDefaultAdapter(context, adapterId);
        }
        // Unchecked cast: the caller's T must match the adapter's real class, or a
        // ClassCastException occurs where the result is assigned.
        return (T) adapter;
    }

    private BaseAdapter createDefaultAdapter(Context context, SDKAdapterType adapterId) {
        BaseAdapter adapter = null;
        switch (adapterId) {
            case SDK_ADAPTER_TYPE_SEARCH_TIP_LIST:
                adapter = new SearchSuggestListAdapter(context);
                break;
        }
        return adapter;
    }
}

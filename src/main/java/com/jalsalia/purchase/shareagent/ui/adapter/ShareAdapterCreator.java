/*
 * Creates the share module's list adapters by adapter type, through one lazily created shared
 * instance.
 */
package com.jalsalia.purchase.shareagent.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.synerel.sdk.custom.ISDKAdapterCreator;

/**
 * 分享模块的适配器创建
 */
public class ShareAdapterCreator implements ISDKAdapterCreator {

    private static ShareAdapterCreator instance;

    /**
     * The instance is created on the first call and kept for the life of the process.
     */
    public static ShareAdapterCreator getInstance() {
        if (instance == null) {
            instance = new ShareAdapterCreator();
        }
        return instance;
    }

    /**
     * Only SDK_ADAPTER_TYPE_SHARE_LIST yields an adapter; any other type returns null. The cast is
     * unchecked, so assigning the result to an unrelated T throws ClassCastException.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T createAdapter(Context context, SDKAdapterType type) {
        BaseAdapter adapter = null;
        switch (type) {
            case SDK_ADAPTER_TYPE_SHARE_LIST:
                adapter = new ShareAppListAdapter(context);
                break;
            default:
                break;
        }
        return (T) adapter;
    }
}

/*
 * Lazily created singleton that implements the SDK adapter-creator interface. The generic
 * createAdapter returns null for every type, while the overload below wraps flash-sale rows in a
 * ProductListAdapter.
 */
package com.britenix.lafaso.ui.adapter;

import android.content.Context;

import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.britenix.lafaso.model.entity.ListViewDataTypeModel;

import java.util.List;

public class FlashSaleAdapterCreator implements ISDKAdapterCreator {

    private static FlashSaleAdapterCreator sInstance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized FlashSaleAdapterCreator getInstance() {
        if (sInstance == null) {
            sInstance = new FlashSaleAdapterCreator();
        }
        return sInstance;
    }

    @Override
    public <T> T createAdapter(Context context, SDKAdapterType type) {

        return null;
    }

    /**
     * The flash sale list's adapter over the given rows.
     */
    public ProductListAdapter createAdapter(Context context, List<ListViewDataTypeModel> dataSource) {
        return new ProductListAdapter(context, dataSource);
    }

}

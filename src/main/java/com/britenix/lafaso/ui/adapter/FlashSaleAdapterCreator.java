package com.britenix.lafaso.ui.adapter;

import android.content.Context;

import com.synerel.sdk.custom.ISDKAdapterCreator;

public class FlashSaleAdapterCreator implements ISDKAdapterCreator {

    private static FlashSaleAdapterCreator sInstance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized FlashSaleAdapterCreator getInstance() {
        if (sInstance == null) {
            sInstance = new FlashSaleAdapterCreator();
        }
        return sInstance;
    }

    /**
     * Returns null for every adapter type.
     */
    @Override
    public <T> T createAdapter(Context context, SDKAdapterType type) {

        return null;
    }

}

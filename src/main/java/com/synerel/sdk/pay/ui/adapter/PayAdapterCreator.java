/*
 * Singleton adapter factory for the pay module; its only default adapter is BankListAdapter.
 */
package com.synerel.sdk.pay.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.synerel.sdk.custom.DelegatingAdapterCreator;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.custom.SDKAdapterFactory;

/**
 * 支付模块的适配器创建：先问应用注册的创建者（SDKAdapterFactory.setPayCustomAdapterCreator），
 * 没有给出的用 SDK 自己的适配器。
 */
public class PayAdapterCreator extends DelegatingAdapterCreator {

    private static PayAdapterCreator instance;

    public static PayAdapterCreator getInstance() {
        // Created on the first call, and the same instance is returned after that.
        if (instance == null) {
            instance = new PayAdapterCreator();
        }
        return instance;
    }

    @Override
    protected ISDKAdapterCreator getCustomCreator() {
        return SDKAdapterFactory.getPayCustomAdapterCreator();
    }

    @Override
    public BaseAdapter createDefaultAdapter(Context context, SDKAdapterType type) {
        if (type == SDKAdapterType.SDK_ADAPTER_TYPE_BANK_LIST) {
            return new BankListAdapter(context);
        }
        // Every other adapter type gets no default adapter here.
        return null;
    }
}

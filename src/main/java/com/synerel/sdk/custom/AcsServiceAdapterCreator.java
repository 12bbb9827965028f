/*
 * Supplies list adapters for the customer-service screens. createAdapter first asks the creator
 * registered in SDKAdapterFactory for that module. It falls back to the built-in adapters only
 * when none is registered or the registered one returns null.
 */
package com.synerel.sdk.custom;

import android.content.Context;
import android.widget.BaseAdapter;

import com.synerel.sdk.acs.ui.adapter.AcsMainListAdapter;
import com.synerel.sdk.acs.ui.adapter.AcsQuestionListAdapter;

/**
 * 客户服务模块的适配器创建
 * 
 * 
 */
public class AcsServiceAdapterCreator implements ISDKAdapterCreator {

    private static AcsServiceAdapterCreator instance;

    /**
     * A single instance is created on the first call and reused afterwards.
     */
    public static AcsServiceAdapterCreator getInstance() {
        if (instance == null) {
            instance = new AcsServiceAdapterCreator();
        }

        return instance;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T createAdapter(Context context, SDKAdapterType type) {
        T adapter = null;

        ISDKAdapterCreator adapterCreator = SDKAdapterFactory.getAcsServiceAdapterCreator();
        if (adapterCreator != null) {
            adapter = adapterCreator.createAdapter(context, type);
        }

        if (adapter == null) {
            // Unchecked cast: the caller's T must accept a BaseAdapter, or the ClassCastException
            // appears at the call site.
            adapter = (T) createDefaultAdapter(context, type);
        }

        return adapter;
    }

    public BaseAdapter createDefaultAdapter(Context context, SDKAdapterType type) {
        BaseAdapter adapter = null;

        switch (type) {

            case SDK_ADAPTER_TYPE_ACS_MAIN_LIST:
                adapter = new AcsMainListAdapter(context);
                break;
            case SDK_ADAPTER_TYPE_ACS_QUESTION_LIST:
                adapter = new AcsQuestionListAdapter(context);
                break;
            // Any type outside the two customer-service lists yields null, so createAdapter
            // returns null for it too.
            default:
                adapter = null;
        }

        return adapter;
    }
}

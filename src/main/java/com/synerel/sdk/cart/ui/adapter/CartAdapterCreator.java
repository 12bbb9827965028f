/*
 * Picks the adapter used by the cart, order, address and logistics screens. The inherited
 * delegating logic consults the app's custom creator first; createDefaultAdapter supplies the
 * SDK's own adapter for each type it knows. Callers reach it through the lazily created single
 * instance.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.synerel.sdk.checkout.ui.CheckoutAddressListAdapter;
import com.synerel.sdk.custom.DelegatingAdapterCreator;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.custom.SDKAdapterFactory;

/**
 * 购物车、订单、地址、物流模块的适配器创建：先问应用注册的创建者
 * （SDKAdapterFactory.setCartCustomAdapterCreator），没有给出的用 SDK 自己的适配器。
 */
public class CartAdapterCreator extends DelegatingAdapterCreator {

    private static CartAdapterCreator instance;

    /**
     * Created on first call and reused after that.
     */
    public static CartAdapterCreator getInstance() {
        if (instance == null) {
            instance = new CartAdapterCreator();
        }
        return instance;
    }

    @Override
    protected ISDKAdapterCreator getCustomCreator() {
        return SDKAdapterFactory.getCartCustomAdapterCreator();
    }

    /**
     * Maps each handled type to a new SDK adapter bound to the given context; any type not listed
     * falls to the default branch and gets null.
     */
    @Override
    public BaseAdapter createDefaultAdapter(Context context, SDKAdapterType type) {
        switch (type) {
            case SDK_ADAPTER_TYPE_LOGISTICS_LIST:
                return new LogisticsListAdapater(context);
            case SDK_ADAPTER_TYPE_ORDER_ALL_LIST:
                return new OrderAllListAdapter(context);
            case SDK_ADAPTER_TYPE_ORDER_UNPAID_LIST:
                return new OrderUnPaidListAdapter(context);
            case SDK_ADAPTER_TYPE_ORDER_UN_RECEIVE_LIST:
                return new OrderUnReceiveListAdapter(context);
            case SDK_ADAPTER_TYPE_ORDER_PRODUCT:
                return new OrderProductAdapter(context);
            case SDK_ADAPTER_TYPE_CHECKOUT_ADDRESS_LIST:
                return new CheckoutAddressListAdapter(context);
            case SDK_ADAPTER_TYPE_ADDRESS_LIST:
                return new AddressListAdapter(context);
            default:
                return null;
        }
    }
}

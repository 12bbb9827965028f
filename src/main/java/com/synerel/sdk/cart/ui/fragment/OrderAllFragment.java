/*
 * Order list screen for all orders: it supplies its layout, an order-all adapter from
 * CartAdapterCreator, an empty title and the statistics name "all_order". It closes the screen on
 * the title bar's left button.
 */
package com.synerel.sdk.cart.ui.fragment;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.cart.ui.adapter.OrderBaseAdapter;
import com.synerel.sdk.custom.ISDKAdapterCreator;

/**
 * 全部订单列表页面
 */
public class OrderAllFragment extends OrderBaseFragment {

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_all;
    }

    @Override
    protected OrderBaseAdapter createAdapter() {
        // The creator's result is cast, so a custom adapter creator must return an
        // OrderBaseAdapter for this type or a ClassCastException follows.
        return (OrderBaseAdapter) CartAdapterCreator.getInstance().createAdapter(getActivity(),
                ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_ORDER_ALL_LIST);
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    protected String getStatisticsPageName() {
        return "all_order";
    }

    @Override
    public void onLeftClicked() {
        finish();
    }
}

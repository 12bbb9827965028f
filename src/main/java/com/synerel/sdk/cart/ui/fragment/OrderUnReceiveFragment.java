/*
 * Lists orders that are awaiting receipt. It reuses the base order-list logic and supplies its own
 * layout, an adapter of the un-receive list type from CartAdapterCreator, and its own statistics
 * page name. If the order controller is already requesting orders when data is set up, a progress
 * indicator is shown.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.cart.ui.adapter.OrderBaseAdapter;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.ISDKAdapterCreator;

/**
 * 待收货订单列表页面
 */
public class OrderUnReceiveFragment extends OrderBaseFragment {
    @Override
    protected int provideLayoutResId() {
        return R.layout.order_unreceive;
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        super.initData(rootView, savedInstanceState);

        // This runs only while a request is in flight and the fragment has an activity. Any
        // current indicator is hidden before a new one is shown.
        if (orderController.isReqOrders() && getActivity() != null) {
            VSLog.info("show Progress!!");
            CartSupport.hideProgress(getActivity());
            CartSupport.showProgress(getActivity());
        }
    }

    @Override
    protected OrderBaseAdapter createAdapter() {
        // The cast assumes the creator returns an OrderBaseAdapter for this type; any other type
        // throws ClassCastException.
        return (OrderBaseAdapter) CartAdapterCreator.getInstance().createAdapter(getActivity(),
                ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_ORDER_UN_RECEIVE_LIST);
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    protected String getStatisticsPageName() {
        return "wait_receipt_order";
    }

    /**
     * The left title button closes the page.
     */
    @Override
    public void onLeftClicked() {
        finish();
    }
}

/*
 * List screen for unpaid orders: it reuses the base list, supplies the unpaid-order adapter from
 * the shared adapter creator, and shows progress while the controller still reports an orders
 * request in progress.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.cart.ui.adapter.OrderBaseAdapter;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.ISDKAdapterCreator;

public class OrderUnPaidFragment extends OrderBaseFragment {

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_unpaid;
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        super.initData(view, savedInstanceState);
        // Shown after the base initData has set up the list; the base OrderReceiver hides it when
        // the orders-refresh broadcast arrives.
        if (orderController.isReqOrders() && getActivity() != null) {
            CartSupport.showProgress(getActivity());
        }
    }

    @Override
    protected OrderBaseAdapter createAdapter() {
        // The creator must return an OrderBaseAdapter for the unpaid-list type, or this cast
        // throws ClassCastException.
        return (OrderBaseAdapter) CartAdapterCreator.getInstance().createAdapter(getActivity(),
                ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_ORDER_UNPAID_LIST);
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public void onLeftClicked() {
        finish();
    }

    @Override
    protected String getStatisticsPageName() {
        return "wait_pay_order";
    }
}

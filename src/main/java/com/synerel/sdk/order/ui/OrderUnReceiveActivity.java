/*
 * Hosts the unreceived-order fragment: the base class adds it to the order container on first
 * creation or reuses the restored one, and createOrderFragment supplies a new instance from the
 * SDK factory keyed by fragment type. The left button only finishes.
 */
package com.synerel.sdk.order.ui;

import android.os.Bundle;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.fragment.OrderUnReceiveFragment;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;

/**
 * @ClassName: OrderUnReceiveActivity
 * @Description: 未收货页面
 */
public class OrderUnReceiveActivity extends OrderBaseActivity<OrderUnReceiveFragment> {

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_unreceive_activity;
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected OrderUnReceiveFragment createOrderFragment() {
        return (OrderUnReceiveFragment) FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_OrderUnReceiveFragment);
    }

    @Override
    public void onLeftClicked() {
        finish();
    }
}

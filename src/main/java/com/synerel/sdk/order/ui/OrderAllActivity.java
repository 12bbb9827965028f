/*
 * Order list screen whose work is done by OrderBaseActivity. This subclass supplies only the
 * layout and the list fragment, and leaves its listener and data hooks empty.
 */
package com.synerel.sdk.order.ui;

import android.os.Bundle;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.fragment.OrderBaseFragment;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;

/**
 * @ClassName: OrderAllActivity
 * @Description: 全部订单页面
 */
public class OrderAllActivity extends OrderBaseActivity<OrderBaseFragment> {

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_all_activity;
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected OrderBaseFragment createOrderFragment() {
        // The fragment is looked up by type and cast; a registered fragment that does not extend
        // OrderBaseFragment fails here with ClassCastException.
        return (OrderBaseFragment) FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_OrderAllFragment);
    }
}

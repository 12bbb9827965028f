/*
 * Hosts the unpaid-order list fragment, which the base class adds or restores in the order
 * container. back and refreshLayout are empty hooks, so the left button only finishes and the back
 * key gets default handling.
 */
package com.synerel.sdk.order.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.fragment.OrderUnPaidFragment;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;

public class OrderUnPaidActivity extends OrderBaseActivity<OrderUnPaidFragment> {

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_unpaid_activity;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected OrderUnPaidFragment createOrderFragment() {
        // The factory is keyed by fragment type, and the cast requires it to return an
        // OrderUnPaidFragment for this key.
        return (OrderUnPaidFragment) FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_OrderUnPaidFragment);
    }

    public void refreshLayout() {
    }

    public void back() {
    }

    @Override
    public void onLeftClicked() {
        back();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return super.onKeyDown(keyCode, event);
    }
}

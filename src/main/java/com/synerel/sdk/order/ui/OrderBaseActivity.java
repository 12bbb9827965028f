package com.synerel.sdk.order.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.fragment.OrderBaseFragment;
import com.synerel.sdk.customui.activity.BaseActivity;

public abstract class OrderBaseActivity<T extends OrderBaseFragment> extends BaseActivity {

    protected T orderFragment;

    @Override
    protected void initView(Bundle savedInstanceState) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (savedInstanceState != null) {
            // A recreated activity keeps the fragment the fragment manager restored.
            orderFragment = (T) fragmentManager.findFragmentById(R.id.order_fragment_container);
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A new fragment is created on each first create, so createOrderFragment must return a
        // fresh instance.
        orderFragment = createOrderFragment();
        // commit() is asynchronous, so orderFragment is not yet attached when initView returns.
        transaction.add(R.id.order_fragment_container, orderFragment).commit();
    }

    protected abstract T createOrderFragment();

    @Override
    public void onLeftClicked() {
        finish();
    }
}

/*
 * Hosts the cart screen. The layout supplies a container, and on first creation the fragment that
 * FragmentCreator returns for the cart type is added into it; the listener and data hooks are left
 * empty.
 */
package com.synerel.sdk.cart.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.britenix.lafaso.R;

/**
 * 购物车页面：放置 FragmentCreator 给出的购物车 Fragment
 */
public class CartMainActivity extends BaseActivity {

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_activity_cart_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Add the fragment only on a fresh start, because after recreation the fragment manager
        // restores the existing one, and adding again would stack a second cart fragment on top.
        if (savedInstanceState == null) {
            Fragment fragment = FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_CartFragment);
            getSupportFragmentManager().beginTransaction().add(R.id.cart_main_container, fragment).commit();
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }
}

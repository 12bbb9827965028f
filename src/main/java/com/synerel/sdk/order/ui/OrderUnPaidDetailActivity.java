/*
 * Hosts the unpaid-order detail fragment in the root_group container. On first creation it gets
 * the fragment from the SDK factory and adds it; after recreation it looks up the restored
 * fragment instead. The back key is passed to the fragment's own back handling first and then to
 * default key handling, while the left title button only finishes.
 */
package com.synerel.sdk.order.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.fragment.OrderUnPaidDetailFragment;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;

/**
 * @ClassName: OrderUnPaidDetailActivity
 * @Description: 未支付订单详情界面
 */
public class OrderUnPaidDetailActivity extends BaseActivity {

    protected OrderUnPaidDetailFragment orderUnPaidDetailFragment;

    protected FragmentManager fragmentManager;
    protected FragmentTransaction transaction;

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_unpaid_detail_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        // With saved state, the fragment manager has already restored the fragment into
        // root_group, so adding another would stack a duplicate.
        if (savedInstanceState != null) {
            orderUnPaidDetailFragment = (OrderUnPaidDetailFragment) fragmentManager.findFragmentById(R.id.root_group);
            return;
        }
        transaction = fragmentManager.beginTransaction();
        orderUnPaidDetailFragment = (OrderUnPaidDetailFragment) FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_OrderUnPaidDetailFragment);
        transaction.add(R.id.root_group, orderUnPaidDetailFragment).commit();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onLeftClicked() {
        finish();
    }

    @Override
    protected void initListener() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && orderUnPaidDetailFragment != null) {
            orderUnPaidDetailFragment.back();
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Hosts the unreceived-order detail fragment in R.id.root_group, creating it on first launch from
 * FragmentCreator and finding it again after recreation; the left button closes the screen.
 */
package com.synerel.sdk.order.ui;

import android.os.Bundle;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.fragment.OrderUnReceiveDetailFragment;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;

/**
 * @ClassName: OrderUnReceiveDetailActivity
 * @Description: 未收货订单详情界面
 */
public class OrderUnReceiveDetailActivity extends BaseActivity {

    protected OrderUnReceiveDetailFragment orderDetailFragment;

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_unreceive_detail_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // On recreation the framework has already restored the fragment, so it is looked up by
            // container id rather than added again, which would stack a duplicate.
            orderDetailFragment = (OrderUnReceiveDetailFragment) getSupportFragmentManager().findFragmentById(R.id.root_group);
            return;
        }
        // The cast throws ClassCastException if the registered fragment for this type is not an
        // OrderUnReceiveDetailFragment.
        orderDetailFragment = (OrderUnReceiveDetailFragment) FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_OrderUnReceiveDetailFragment);
        getSupportFragmentManager().beginTransaction().add(R.id.root_group, orderDetailFragment).commit();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onLeftClicked() {
        finish();
    }
}

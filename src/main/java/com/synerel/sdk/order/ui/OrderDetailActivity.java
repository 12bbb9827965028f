/*
 * Hosts an order detail fragment in R.id.root_group, creating it on first launch from
 * FragmentCreator and finding it again after recreation; the left button closes the screen.
 */
package com.synerel.sdk.order.ui;

import android.os.Bundle;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.fragment.OrderDetailBaseFragment;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;

/**
 * @ClassName: OrderDetailActivity
 * @Description: 订单详情界面
 */
public class OrderDetailActivity extends BaseActivity {

    protected OrderDetailBaseFragment orderDetailFragment;

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_detail_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // After recreation the framework has already restored the fragment, so it is looked up
        // rather than added again, which would stack a second copy.
        if (savedInstanceState != null) {
            orderDetailFragment = (OrderDetailBaseFragment) getSupportFragmentManager().findFragmentById(R.id.root_group);
            return;
        }
        // The cast throws ClassCastException if the fragment registered for this type is not an
        // OrderDetailBaseFragment.
        orderDetailFragment = (OrderDetailBaseFragment) FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_OrderDetailFragment);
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

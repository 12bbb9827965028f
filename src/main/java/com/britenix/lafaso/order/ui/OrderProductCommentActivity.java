/*
 * Hosts one OrderProductCommentFragment in the root_group container of the order-detail layout and
 * closes when the toolbar's left button is pressed.
 */
package com.britenix.lafaso.order.ui;

import android.os.Bundle;

import com.synerel.sdk.customui.activity.BaseActivity;
import com.britenix.lafaso.R;
import com.britenix.lafaso.order.ui.fragment.OrderProductCommentFragment;

/**
 * 订单商品评价：列出当前订单的商品，每件商品可去评价或查看评价
 */
public class OrderProductCommentActivity extends BaseActivity {

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_detail_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.root_group, new OrderProductCommentFragment()).commit();
        }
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

/*
 * Shows the message from the intent extra OrderPayActivity.PAY_RESULT_MSG in the layout's text
 * view; the left button closes the screen.
 */
package com.synerel.sdk.order.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.customui.activity.BaseActivity;

/**
 * @ClassName: OrderPayFailedActivity
 * @Description: 支付失败页面，显示支付返回的信息
 */
public class OrderPayFailedActivity extends BaseActivity {

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_pay_failed_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        String msg = getIntent().getStringExtra(OrderPayActivity.PAY_RESULT_MSG);
        // A null or empty extra leaves whatever text the layout already holds.
        if (!TextUtils.isEmpty(msg)) {
            ((TextView) findViewById(R.id.order_pay_failed_tv)).setText(msg);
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

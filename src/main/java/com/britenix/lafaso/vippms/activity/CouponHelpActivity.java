/*
 * Shows a fixed help layout with no views, listeners or data to set up; the left title-bar action
 * closes it. startMe adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, since
 * Android needs a new task to start an activity from such a context.
 */
package com.britenix.lafaso.vippms.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.sdk.customui.activity.BaseActivity;
import com.britenix.lafaso.R;

public class CouponHelpActivity extends BaseActivity {

    public static void startMe(Context c) {
        c.startActivity(new Intent(c, CouponHelpActivity.class).addFlags(c instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.coupon_help_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finish();
    }

}

/*
 * Host activity that places a password-recovery fragment over the whole content area and passes it
 * an optional phone number supplied by the caller.
 */
package com.britenix.lafaso.session.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.synerel.sdk.customui.activity.BaseActivity;
import com.britenix.lafaso.session.ui.fragment.NewFindPwdFragment;

public class NewFindPwdActivity extends BaseActivity {

    private static final String PARAM_PHONE_NUMBER = "phone";

    /**
     * The phone number may be null. It travels as the "phone" extra and reaches the fragment
     * through newInstance in initView.
     */
    public static void startMe(Context context, @Nullable String phoneNumber) {
        context.startActivity(new Intent(context, NewFindPwdActivity.class)
                .putExtra(PARAM_PHONE_NUMBER, phoneNumber));
    }

    @Override
    protected int provideLayoutResId() {
        // No layout resource is used, because the fragment goes straight into
        // android.R.id.content.
        return 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // commitAllowingStateLoss lets the transaction go through even after state has been saved,
        // at the cost of the change possibly being lost on restore.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content,
                NewFindPwdFragment.newInstance(getIntent().getStringExtra(PARAM_PHONE_NUMBER))).commitAllowingStateLoss();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}

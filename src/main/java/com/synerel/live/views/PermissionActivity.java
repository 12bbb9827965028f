/*
 * Shows a permission notice screen whose OK button opens InviteCodeActivity and then closes this
 * screen; the title bar's left button just closes it.
 */
package com.synerel.live.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.synerel.live.R;
import com.synerel.sdk.customui.activity.BaseActivity;

/**
 * 权限授予界面
 */
public class PermissionActivity extends BaseActivity implements View.OnClickListener {

    public static void startMe(Context context) {
        // Always adds FLAG_ACTIVITY_NEW_TASK, so it can be started from any Context, whether or
        // not it is an Activity.
        context.startActivity(new Intent(context, PermissionActivity.class).
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_permission;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {
        findViewById(R.id.permission_ok_btn).setOnClickListener(this);
    }

    @Override
    public void onLeftClicked() {
        finish();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.permission_ok_btn) {
            // Because this activity is passed as the context, InviteCodeActivity.startMe adds no
            // new-task flag.
            InviteCodeActivity.startMe(PermissionActivity.this);
            finish();
        }
    }
}

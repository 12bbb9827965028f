/*
 * Redirects to the same application activity as LoginActivity, but puts cur_fregment 1 where the
 * login entry puts 0, so the target can tell the two entries apart only by that extra.
 */
package com.synerel.sdk.session.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * SDK 默认流程的注册入口：由应用自己的注册界面（com.britenix.lafaso.session.ui.activity.LoginActivity）承担
 */
public class RegisterActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(getIntent());
        intent.setClassName(this, "com.britenix.lafaso.session.ui.activity.LoginActivity");
        intent.putExtra("cur_fregment", 1);
        startActivity(intent);
        finish();
    }
}

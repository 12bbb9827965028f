/*
 * Pass-through screen: it copies its launch Intent with extras, retargets it at an application
 * activity named by string, starts that activity and finishes at once without showing anything.
 */
package com.synerel.sdk.session.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * SDK 默认流程的找回密码入口：由应用自己的找回密码界面（com.britenix.lafaso.session.ui.activity.FindPwdActivity）承担
 */
public class FindPasswordViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(getIntent());
        intent.setClassName(this, "com.britenix.lafaso.session.ui.activity.FindPwdActivity");
        startActivity(intent);
        finish();
    }
}

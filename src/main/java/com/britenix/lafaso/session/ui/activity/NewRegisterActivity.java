/*
 * Host activity that fills its content area with a registration fragment. It reads no extras.
 */
package com.britenix.lafaso.session.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.sdk.customui.activity.BaseActivity;
import com.britenix.lafaso.session.ui.fragment.NewRegisterFragment;

public class NewRegisterActivity extends BaseActivity {

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, NewRegisterActivity.class));
    }

    @Override
    protected int provideLayoutResId() {
        return 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Replacing android.R.id.content means no layout of its own is needed, which matches the 0
        // returned above. The state-loss-tolerant commit applies even if state was already saved.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, NewRegisterFragment.newInstance())
                .commitAllowingStateLoss();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}

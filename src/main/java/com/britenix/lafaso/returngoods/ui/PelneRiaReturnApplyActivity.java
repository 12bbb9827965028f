package com.britenix.lafaso.returngoods.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.sdk.customui.activity.BaseActivity;
import com.britenix.lafaso.R;
import com.britenix.lafaso.order.ui.PelneRiaReturnGoodsListFragment;

public class PelneRiaReturnApplyActivity extends BaseActivity {

    public static void startMe(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets this be started from a non-Activity Context such as an
        // application context.
        context.startActivity(new Intent(context, PelneRiaReturnApplyActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_activity_return_goodslist;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The "content" tag marks a fragment that was already added, for example one restored
        // after recreation. Returning avoids adding a second copy.
        if (getSupportFragmentManager().findFragmentByTag("content") != null) {
            return;
        }
        // The launching intent's extras are passed unchanged to the list fragment.
        PelneRiaReturnGoodsListFragment fragment = PelneRiaReturnGoodsListFragment.newInstance(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.sdk_activity_fragment_container, fragment, "content").commit();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}

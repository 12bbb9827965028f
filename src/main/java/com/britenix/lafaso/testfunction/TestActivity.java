/*
 * Test screen that hosts one TestRecyclerViewFrament in the empty content layout.
 */
package com.britenix.lafaso.testfunction;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.synerel.sdk.customui.activity.BaseActivity;
import com.britenix.lafaso.R;

/**
 * 功能测试
 */
public class TestActivity extends BaseActivity {

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_empty_content;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // On recreation the fragment manager restores the earlier fragment, so adding one here
        // would stack a duplicate.
        if (savedInstanceState != null) return;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        TestRecyclerViewFrament fragment = new TestRecyclerViewFrament();
        ft.add(R.id.alllayout, fragment);
        // Lets the add go through even after state was saved.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}

/*
 * Hosts the order history list: the activity supplies its layout and puts an OrderHistoryFragment
 * in the container.
 */
package com.britenix.lafaso.order.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.synerel.sdk.customui.activity.BaseActivity;
import com.britenix.lafaso.R;
import com.britenix.lafaso.order.ui.fragment.OrderHistoryFragment;

public class PelneRiaOrderHistoryActivity extends BaseActivity {

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_order_history;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // After a recreation the fragment manager restores the existing fragment, so adding only
        // on first creation avoids a second copy.
        if (savedInstanceState == null) {
            fragmentTransaction.add(R.id.order_history_container, new OrderHistoryFragment()).commit();
        }

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

}

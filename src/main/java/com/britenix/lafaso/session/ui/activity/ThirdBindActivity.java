/*
 * Hosts a single third-party-login binding fragment under key 10. The fragment is built with the
 * "ssid" intent extra when that extra is not blank. The CUR_FREGMENT extra, default 0, decides
 * back behaviour: with 10, back turns the keyboard off through the fragment and finishes;
 * otherwise back() only reports the press as handled. Finishing reports 2000 to the session
 * controller, as LoginActivity does.
 */
package com.britenix.lafaso.session.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.synerel.sdk.custom.SessionCreator;
import com.britenix.lafaso.R;
import com.britenix.lafaso.session.ui.fragment.SessionFragment;
import com.britenix.lafaso.session.ui.fragment.ThirdPlatLonginBindFragent;
import com.britenix.lafaso.utils.StringUtils;

public class ThirdBindActivity extends SessionActivity {
    private String mSsid;
    private ThirdPlatLonginBindFragent mFragment;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        changeTitle();
    }


    @Override
    public int getDefaultFragment() {
        // Key 10 serves only as the cache key, because produceFragment ignores its argument.
        return 10;
    }

    @Override
    public SessionFragment produceFragment(int key) {
        // Every key yields the same kind of fragment. mFragment keeps the one returned so back()
        // can reach it, and getFragment's cache means this normally runs once.
        mSsid = getIntent().getStringExtra("ssid");
        if (StringUtils.isNotBlank(mSsid)) {
            mFragment = ThirdPlatLonginBindFragent.newInstance(mSsid);
        } else {
            mFragment = new ThirdPlatLonginBindFragent();
        }
        return mFragment;
    }

    @Override
    public int getRootViewId() {
        return R.id.root_container;
    }

    @Override
    public void onClick(View v) {
        if (R.id.titlebar_left_tv == v.getId()) {
            // With the default index 0, the left button only notifies the fragment. With any other
            // index, back() runs, and it finishes only when the index is 10.
            if (getIntent().getIntExtra(LoginActivity.CUR_FREGMENT, 0) == 0) {
                mCurrentFragment.onBackPressed();
            } else {
                back();
            }
        } else if (R.id.titlebar_right_tv == v.getId()) {

        }
    }

    @Override
    public void changeTitle() {
        boolean isPay = false;
        if (getIntent().getIntExtra(LoginActivity.CUR_FREGMENT, 0) == 10) {
            isPay = true;
        }

        mTitleBar.setTitle(R.string.session_login_other_login_bind_title);
        if (isPay) {
            mTitleBar.setRight(0, 0, 1);
            mTitleBar.setLeft(0, R.drawable.btn_back_selector, 0);
        } else {
            mTitleBar.setRight(0, 0, 1);
            mTitleBar.setLeft(0, R.drawable.btn_back_selector, 0);
        }
    }

    @Override
    public boolean back() {
        // Returns true in every case, so SessionActivity.onBackPressed never reaches the default
        // handling. When the extra is not 10, a back press only reaches the fragment.
        if (getIntent().getIntExtra(LoginActivity.CUR_FREGMENT, 0) == 10) {
            if (mFragment != null) {
                mFragment.keyboardOff();
            }
            finish();
        }
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // Sent on every finish, matching LoginActivity.finish.
        SessionCreator.getSessionController().sessionCallback(2000);
    }
}

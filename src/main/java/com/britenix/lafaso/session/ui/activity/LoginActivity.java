/*
 * Hosts the login, registration and account-binding screens as fragments keyed by an integer index
 * inside one activity. The starting index comes from the launching intent. The base class builds
 * each fragment on first use through produceFragment and shows one at a time, and changeTitle then
 * sets up the title bar for the shown index. Title-bar taps and back presses move along fixed
 * paths, such as registration steps 3→2→1→0 and bind step 5→4, or they finish the activity.
 * Closing through finish() reports code 2000 to the session controller, while finish(false) closes
 * without that report.
 */
package com.britenix.lafaso.session.ui.activity;

import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.synerel.sdk.custom.SessionCreator;
import com.britenix.lafaso.R;
import com.britenix.lafaso.session.ui.fragment.BindFragment;
import com.britenix.lafaso.session.ui.fragment.BindGetVerifyCodeFragment;
import com.britenix.lafaso.session.ui.fragment.BindSuccessFragment;
import com.britenix.lafaso.session.ui.fragment.LoginFragment;
import com.britenix.lafaso.session.ui.fragment.RegFragment;
import com.britenix.lafaso.session.ui.fragment.RegSetPasswordFragment;
import com.britenix.lafaso.session.ui.fragment.RegVerifyCodeFragment;
import com.britenix.lafaso.session.ui.fragment.SessionFragment;

public class LoginActivity extends SessionActivity {
    /**
     * Intent extra key that holds the fragment index to open first. ThirdBindActivity reads the
     * same key, where the value 10 selects its own back behaviour.
     */
    public static final String CUR_FREGMENT = "cur_fregment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the index is already set for any setup the base onCreate
        // runs, because getDefaultFragment returns this field. A missing extra gives 0, the login
        // screen.
        mCurrentFragmentIndex = getIntent().getIntExtra(CUR_FREGMENT, 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    public int getRootViewId() {
        return R.id.root_container;
    }

    @Override
    public int getDefaultFragment() {
        // SessionActivity.initView copies this value back into mCurrentFragmentIndex, so the field
        // and the shown fragment start out in agreement.
        return mCurrentFragmentIndex;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Runs after super.initView, so mTitleBar has been looked up and the first fragment is
        // already shown.
        changeTitle();
    }

    @Override
    public void changeTitle() {
        // Index 0 hides the title bar entirely. Index 3 only swaps the title and keeps whatever
        // left and right buttons the previous screen set. Indices 4 to 6 show a back icon and a
        // blank right label. Any other index, such as 1 or 2, shows the register title with a back
        // icon.
        switch (mCurrentFragmentIndex) {
            case 0:
                mTitleBar.setTitle(R.string.session_login_btn_login_text);
                mTitleBar.setLeft(0, R.drawable.login_close_selector, 0);
                mTitleBar.setRight(R.string.session_login_btn_register_text, 0, 1);
                mTitleBar.setVisibility(View.GONE);
                break;
            case 3:
                mTitleBar.setTitle(R.string.session_reg_title_pwd_text);
                mTitleBar.setVisibility(View.VISIBLE);
                break;
            case 4:
            case 5:
            case 6:
                mTitleBar.setTitle(R.string.session_login_btn_login_text);
                mTitleBar.setLeft(0, R.drawable.btn_back_selector, 0);
                mTitleBar.setRight("", null, 1);
                mTitleBar.setVisibility(View.VISIBLE);
                break;
            default:
                mTitleBar.setTitle(R.string.session_login_btn_register_text);
                mTitleBar.setLeft(0, R.drawable.btn_back_selector, 0);
                mTitleBar.setRight(0, 0, 1);
                mTitleBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public SessionFragment produceFragment(int key) {
        // Keys 0 to 3 are login and three registration steps, and keys 4 to 6 are three binding
        // steps. Any other key yields null, which getFragment treats as no fragment and
        // initFragments rejects with an exception.
        SessionFragment fragment = null;
        switch (key) {
            case 0:
                fragment = new LoginFragment();
                break;
            case 1:
                fragment = new RegFragment();
                break;
            case 2:
                fragment = new RegVerifyCodeFragment();
                break;
            case 3:
                fragment = new RegSetPasswordFragment();
                break;
            case 4:
                fragment = new BindFragment();
                break;
            case 5:
                fragment = new BindGetVerifyCodeFragment();
                break;
            case 6:
                fragment = new BindSuccessFragment();
                break;
        }
        return fragment;
    }

    @Override
    public void onClick(View v) {
        if (R.id.titlebar_left_tv == v.getId()) {
            back();
        } else if (R.id.titlebar_right_tv == v.getId()) {
            // From index 0 the right button opens step 1. From steps 1 to 3 it returns to login
            // and passes no bundle.
            if (mCurrentFragmentIndex == 0) {
                changeFragment(1, null);
            } else if (mCurrentFragmentIndex == 1) {
                changeFragment(0, null);
            } else if (mCurrentFragmentIndex == 2) {
                changeFragment(0, null);
            } else if (mCurrentFragmentIndex == 3) {
                changeFragment(0, null);
            } else if (mCurrentFragmentIndex == 10) {
                mCurrentFragment.onBackPressed();
            }
        }
    }

    @Override
    public boolean back() {
        // The current fragment reacts first. Its bundle, or a new one, is then marked "back"=true
        // so the earlier step can tell it was returned to rather than entered fresh. For example,
        // index 3 goes to 2 with the flag, while 0, 4 and 6 finish. The method always returns
        // true, so the default back handling in SessionActivity.onBackPressed never runs.
        mCurrentFragment.onBackPressed();
        Bundle b = mCurrentFragment.getFragmentBundle();
        if (b == null) {
            b = new Bundle();
        }
        b.putBoolean("back", true);
        if (mCurrentFragmentIndex == 1) {
            changeFragment(0, b);
        } else if (mCurrentFragmentIndex == 2) {
            changeFragment(1, b);
        } else if (mCurrentFragmentIndex == 3) {
            changeFragment(2, b);
        } else if (mCurrentFragmentIndex == 5) {
            changeFragment(4, b);
        } else {
            finish();
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The shown fragment gets the first claim on key events, and only keys it does not consume
        // reach the default handling.
        if (mCurrentFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * finish(true) goes through the overridden finish() and so sends the session callback, while
     * finish(false) calls the base finish directly and skips it.
     */
    public void finish(boolean callBack) {
        if (callBack)
            finish();
        else
            super.finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Sent after closing on every path that goes through finish(), back() included.
        SessionCreator.getSessionController().sessionCallback(2000);
    }

    // True when the touch lies outside the focused EditText
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}

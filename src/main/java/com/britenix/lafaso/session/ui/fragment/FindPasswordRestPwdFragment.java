/*
 * Final step of password recovery: it takes the phone number, verification code and code token
 * passed in the fragment bundle, lets the user type a new password, and submits it through
 * mController.resetPassWord. A TextWatcher lights the length and format hints and enables the
 * submit button only when both checks pass, unless a request is in flight. setNextButtonStatus
 * records each status in mCurrentStatus and drives the loading button. On success the account is
 * logged out and the screen finished one second later.
 */
package com.britenix.lafaso.session.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.session.common.utils.Md5Util;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;
import com.velrara.sdk.uilib.widget.password.IEditObserver;
import com.velrara.sdk.uilib.widget.password.PasswordEditor;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.session.model.request.LFResetPWParam;
import com.britenix.lafaso.session.utils.DesEncrypt;

/**
 * 重设密码的fragment
 */
public class FindPasswordRestPwdFragment extends SessionFragment implements IEditObserver {
    private LinearLayout mContentView;

    private PasswordEditor mEditText;

    private TextView mLengthRequire;

    private TextView mFormatRequire;

    // 用户手机号
    private String mUsername;

    private String mVerifyCodeToken;

    private String mVerifyCode;

    /**
     * Last status passed to setNextButtonStatus; 1 means a reset request is in flight, and
     * afterTextChanged leaves the button alone while it is.
     */
    int mCurrentStatus = 0;

    @Override
    protected int provideLayoutResId()
    {
        return R.layout.reset_password_layout;
    }

    @Override
    protected void initView(View v)
    {
        super.initView(v);
        mContentView = (LinearLayout) findViewById(v, R.id.content_view);
        mContentView.setVisibility(View.VISIBLE);

        mEditText = (PasswordEditor) findViewById(v, R.id.layout_password);
        mEditText.setShowPasswordModel(true);
        mEditText.setSelection();
        mEditText.getEditText().requestFocus();
        mLengthRequire = (TextView) findViewById(v, R.id.length_require);
        mLengthRequire.setActivated(false);
        mFormatRequire = (TextView) findViewById(v, R.id.format_require);
        mFormatRequire.setActivated(false);
        mLoadingButton.setText(getString(R.string.session_register_title_text));

        registerEdits(mEditText.getEditText());
    }

    @Override
    protected void initListener()
    {
        super.initListener();
        mEditText.setObserver(FindPasswordRestPwdFragment.this);
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3)
            {
                // Every keystroke resets the result tip, so an earlier server error does not stay
                // on screen while the user edits.
                showResultTips(true, "");
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // Both checks run on every change so each hint updates on its own; the button
                // needs both, e.g. a password that passes length but fails format still leaves it
                // disabled.
                boolean lengthOk = false;
                if (mEditText.isPasswordLenOk())
                {
                    mLengthRequire.setActivated(true);
                    Drawable myImage = getResources().getDrawable(R.drawable.register_tick);
                    mLengthRequire.setCompoundDrawablesWithIntrinsicBounds(myImage, null, null, null);
                    lengthOk = true;
                }
                else
                {
                    mLengthRequire.setActivated(false);
                    mLengthRequire.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    lengthOk = false;
                }
                boolean formatOk = false;
                if (mEditText.isPasswordFormatOk())
                {
                    formatOk = true;
                    mFormatRequire.setActivated(true);
                    Drawable myImage = getResources().getDrawable(R.drawable.register_tick);
                    mFormatRequire.setCompoundDrawablesWithIntrinsicBounds(myImage, null, null, null);
                }
                else
                {
                    formatOk = false;
                    mFormatRequire.setActivated(false);
                    mFormatRequire.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }

                // 加载中不改变按钮状态
                if (mCurrentStatus == 1) {
                    // Returning here keeps the button disabled while loading; status 3 or 4
                    // re-enables it instead.
                    return;
                }
                mLoadingButton.setEnabled(formatOk && lengthOk);
            }
        });
    }

    @Override
    protected void initData(View v, Bundle savedInstanceState)
    {
        initViewData();
    }

    @Override
    public void addData(Bundle bundle)
    {
        super.addData(bundle);
        // 获取从前一个fragment传递过来的bundle信息
        getFragmentIntent();
        // Runs after the bundle is read, so each new handoff starts with an empty field and a
        // disabled button until a valid password is typed.
        initViewData();
    }

    @Override
    public void onResume()
    {
        if (mEditText != null) {
            // Clearing on resume means a returning user must type the password again.
            mEditText.setText("");
        }
        super.onResume();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.next_button:
                // Only the next button triggers a reset; other clicks are ignored.
                resetPassword();
                break;

            default:
                break;
        }
    }


    /**
     * Builds the reset request from the bundle data and the typed password, marks the button as
     * loading, then submits; the callback moves the button to status 4 or 3.
     */
    private void resetPassword()
    {
        // 关闭软键盘
        mEditText.hideSoftInput();
        LFResetPWParam param = new LFResetPWParam();
        param.setCode(mVerifyCode);
        // 密码需要有md5加密
        param.setPassword(Md5Util.makeMd5Sum(mEditText.getPassword().getBytes()));
        param.setSsid(mVerifyCodeToken);
        param.setMobile(mUsername);
        try {
            // If DES encryption throws, the exception is swallowed and setDesPassword is not
            // called, but the request is still sent.
            param.setDesPassword(DesEncrypt.encrypt(mEditText.getPassword(), "YOUR_KEY"));
        } catch (Exception e){

        }

        // Status 1 is set before the call so afterTextChanged stops toggling the button while the
        // request runs.
        setNextButtonStatus(1);

        mController.resetPassWord(param, new VipAPICallback() {

            @Override
            public void onSuccess(Object result)
            {
                super.onSuccess(result);
                setNextButtonStatus(4);
                // The one-second delay keeps the success state visible before logout and finish.
                BaseApplication.getHandler().postDelayed(new Runnable() {

                    @Override
                    public void run()
                    {
                        // 重置密码之后退出当前账户
                        mController.logout();
                        finish();
                    }
                }, 1000);

            }

            @Override
            public void onFailed(VipAPIStatus apiStatus)
            {
                super.onFailed(apiStatus);
                // Status 3 re-enables the button so the user can retry; a toast appears only when
                // the server sent a non-empty message.
                setNextButtonStatus(3);
                if(!TextUtils.isEmpty(apiStatus.getMessage())){
                    ToastUtils.showToast(apiStatus.getMessage());
                }

            }

        });

    }

    private void getFragmentIntent()
    {
        // These keys match those FindPasswordVerifyCodeFragment puts before switching here, with
        // username carried over from its copied bundle; with no bundle the previous values are
        // kept.
        if ( mFragmentBundle != null)
        {
            mUsername = mFragmentBundle.getString("username");
            mVerifyCodeToken = mFragmentBundle.getString("verify_code_token");
            mVerifyCode = mFragmentBundle.getString("verify_code");
        }
    }

    @Override
    protected void setNextButtonStatus(int status)
    {
        // The status is stored even before the button exists, so the afterTextChanged guard still
        // sees it.
        mCurrentStatus = status;
        if (mLoadingButton == null)
        {
            return;
        }
        // Only 0, 1, 3 and 4 change the button; any other value, such as 2, is just stored in
        // mCurrentStatus.
        switch (status)
        {
            case 0:
                mLoadingButton.unLoading();
                mLoadingButton.setText(getString(R.string.reset_password));
                mLoadingButton.setEnabled(false);
                break;
            case 1:
                mLoadingButton.startLoading();
                mLoadingButton.setEnabled(false);
                break;
            case 3:
                mLoadingButton.loadingFailed();
                mLoadingButton.setEnabled(true);
                break;
            case 4:
                mLoadingButton.loadingSuccess();
                mLoadingButton.setText(getString(R.string.reset_pwd_success));
                mLoadingButton.setEnabled(true);
                break;
            default:
                break;
        }
    }

    private void initViewData()
    {
        if (mEditText != null)
        {
            mEditText.setText("");
            mEditText.setSelection();
        }
        if (mLoadingButton != null)
        {
            mLoadingButton.setText(R.string.reset_password);
            mLoadingButton.setEnabled(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // Reapplies the editor selection each time the fragment is shown again.
        if (!hidden && mEditText != null)
        {
            mEditText.setSelection();
        }
    }

    /**
     * Called by PasswordEditor through the IEditObserver registered in initListener whenever the
     * mask is toggled.
     */
    @Override
    public void onMaskChanged(boolean isMask)
    {
        if (isMask)
        {
            // CP事件：密码输入框-隐藏密码
            CpEvent.trig(Cp.event.PASSWORD_SWITCH_EVENT, "{\"switch_id\":\"1\"}");
        }
        else
        {
            // CP事件：密码输入框-显示明文密码
            CpEvent.trig(Cp.event.PASSWORD_SWITCH_EVENT, "{\"switch_id\":\"2\"}");
        }
    }

    @Override
    protected void enterPage() {
        if (CpFrontBack.isAwake()) {
            // CP页面：设置密码页
            CpPage page = new CpPage(Cp.page.SETPWD_PAGE);
            CpPage.enter(page);
        }
    }
}

/*
 * Middle step of password recovery: it shows where the SMS code was sent, requests codes after a
 * secure check through FDSCheckDialog, and verifies the typed code. A send runs from the click
 * handler or doSecureCheck into getVerfyCode and requestVerfyCode, whose callbacks update
 * mVerifyCodeToken and the tip text. When checkVerfyCode succeeds, the incoming bundle is copied,
 * the code and token are added, and the container switches to FRAGMENT_FIND_RESET_PWD.
 * mDoSendingVeriCode blocks a second click-started send while one is pending, and
 * mIsReSendVerfyCode with mIsShowRecent switch the tip text after the first successful send.
 */
package com.britenix.lafaso.session.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.session.model.entity.SecureCheckEntity;
import com.velrara.sdk.uilib.widget.verifycationWidget.IVerifycationCallback;
import com.velrara.sdk.uilib.widget.verifycationWidget.VerifycationWidget;
import com.britenix.lafaso.R;
import com.britenix.lafaso.session.model.entity.VerifyCode;
import com.britenix.lafaso.session.model.request.VerifyCodeParam;
import com.britenix.lafaso.ui.widget.FDSCheckDialog;
import com.velrara.sdk.uilib.widget.verifycationWidget.VerifycationController;

/**
* 输入验证码的fragment
* 
*/
public class FindPasswordVerifyCodeFragment extends SessionFragment implements
        IVerifycationCallback {
    // 验证码文字提示
    private TextView mSendVerificationTips;

    // 获取验证码的按钮
    private VerifycationWidget mSendVeriCodeButton;

    // 文字输入
    private EditText mEditText;

    // 记录是否发送验证码
    private boolean mDoSendingVeriCode = false;

    // 用户手机号
    String mUsername = "";

    /**
     * Set from the incoming bundle, then replaced by the ssid of each successful send or by the
     * ssid the widget saved; passed to checkVerfyCode and forwarded to the reset step.
     */
    private String mVerifyCodeToken;// 储存的TOEKEN用于找回密码等步骤使用

    /**
     * Becomes true after the first successful send, so any later success sets mIsShowRecent.
     */
    private boolean mIsReSendVerfyCode;// 是否重新发送了验证码

    /**
     * Once true, every later tip shows the resent-to text instead of the first-send text.
     */
    private boolean mIsShowRecent;

    /**
     * Created in initView with the forgot-password verification type; runs the secure check before
     * each code request.
     */
    private FDSCheckDialog mChckDialog;

    @Override
    protected int provideLayoutResId() {
        return R.layout.find_pwd_verify_code_layout;
    }

    @Override
    public void addData(Bundle bundle) {
        super.addData(bundle);

        // The view is reset on every handoff, but the bundle is reread only on forward navigation,
        // so coming back keeps the stored phone number and token.
        initViewData();
        // 如果不是返回回来的，那么就获取前一个fragment传递过来的bundle信息
        if (!isBack()) {
            initBundleData();
        }
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        mChckDialog = new FDSCheckDialog(getActivity(),
                "VERIFY_PELNERIA_APP_FORGET_PWD");
        mSendVerificationTips = (TextView) findViewById(v, R.id.send_verification_tips);
        mEditText = (EditText) findViewById(v, R.id.verification_code);
        mSendVeriCodeButton = (VerifycationWidget) findViewById(v, R.id.verify_widget);
        registerEdits(mEditText);
        // initBundleData runs after the views above are assigned, since it checks
        // mSendVerificationTips and the widget before starting the countdown.
        initBundleData();
        initViewData();
        setCursor(mEditText, 0);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mSendVeriCodeButton.setOnClickListener(this);
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                showResultTips(true, "");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 验证码不为空时激活按钮
                if (editable != null && editable.length() > 0) {
                    mLoadingButton.setEnabled(true);
                }
                else {
                    mLoadingButton.setEnabled(false);
                }
            }
        });
        mSendVeriCodeButton.setCallback(this);
    }

    @Override
    protected void initData(View v, Bundle savedInstanceState) {
        mLoadingButton.setText(R.string.next);
    }

    private void initViewData() {
        showResultTips(true, "");
        if (mEditText != null) {
            mEditText.setText("");
        }
        setCursor(mEditText, 0);
        if (mLoadingButton != null) {
            mLoadingButton.setEnabled(false);
        }
        setNextButtonStatus(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.next_button:
                // 校验验证码，通过后进入设置密码fragment
                setNextButtonStatus(1);
                checkVerfyCode();
                break;

            case R.id.send_verification_code_button:
                // While a send is pending only the status changes here; no second secure check
                // starts.
                setNextButtonStatus(1);
                if (!mDoSendingVeriCode) {
                    mChckDialog.doSecureCheck(mUsername, new FDSCheckDialog.IFdsObserver() {
                        @Override
                        public void onFDSCheckConfiam(SecureCheckEntity secureCheckEntity) {
                            if (secureCheckEntity != null) {
                                // The flag is raised only after a confirmed check and is cleared
                                // by onSendVerifyCodeSuccess or onSendVerifyCodeFailed.
                                mDoSendingVeriCode = true;
                                getVerfyCode(secureCheckEntity.getSessionId(), secureCheckEntity.getCaptchaCode());
                            }
                        }

                        @Override
                        public void onFDSCheckCancel() {
                            // Cancelling or failing the check sets status 2 without sending
                            // anything.
                            setNextButtonStatus(2);
                        }

                        @Override
                        public void onFDSCheckFailed() {
                            setNextButtonStatus(2);
                        }
                    });
                }
                break;

            default:
                break;
        }
    }

    private void getVerfyCode(String captchaSsid, String captchaCode) {
        VerifyCodeParam param = new VerifyCodeParam();
        param.mobile = mUsername;
        param.verificationType = "VERIFY_PELNERIA_APP_FORGET_PWD";
        param.captchaCode = captchaCode;
        param.captchaSsid = captchaSsid;

        requestVerfyCode(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                // The ssid is kept in the field and also handed to the widget, which
                // getVerifycationSsid reads back in sendRequestCallBack.
                VerifyCode entity = (VerifyCode) result;
                mVerifyCodeToken = entity.getSsid();
                mSendVeriCodeButton.saveVerifycationSsid(1002, mVerifyCodeToken);

                // First success: mIsReSendVerfyCode is still false, so the first-send tip shows
                // and the flag is then set; from the second success on, mIsShowRecent is true and
                // the resent tip shows.
                if (mIsReSendVerfyCode) {
                    mIsShowRecent = true;
                }
                FindPasswordVerifyCodeFragment.this.onSendVerifyCodeSuccess();
                mIsReSendVerfyCode = true;
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                FindPasswordVerifyCodeFragment.this.onSendVerifyCodeFailed(apiStatus);
            }
        });
    }

    // 获取验证码成功的处理
    protected void onSendVerifyCodeSuccess() {
        mSendVeriCodeButton.setState(0);
        mSendVerificationTips.setVisibility(View.VISIBLE);
        mDoSendingVeriCode = false;
        setNextButtonStatus(2);
        showResultTips(true, "");
        mEditText.setText("");
        setCursor(mEditText, 0);
        if (mIsShowRecent) {
            // Masks the middle digits: for 12345678901 the tip shows 123*****901; substring(8, 11)
            // needs at least 11 characters.
            mSendVerificationTips.setText(getString(R.string.resent_to)
                    + mUsername.substring(0, 3) + "*****"
                    + mUsername.substring(8, 11));
        }
        else {
            // This form keeps everything from index 8 to the end, so a longer number keeps more
            // trailing digits.
            mSendVerificationTips.setText(String.format(
                    getString(R.string.register_confirm_code_tip),
                    mUsername.substring(0, 3) + "*****"
                            + mUsername.substring(8, mUsername.length())));
        }
    }

    // 获取验证码失败的处理
    protected void onSendVerifyCodeFailed(VipAPIStatus apiStatus) {
        mDoSendingVeriCode = false;
        setNextButtonStatus(2);
        mSendVerificationTips.setVisibility(View.INVISIBLE);
        // Code 20002 goes to the check dialog's error display; any other failure shows its message
        // in the result tip.
        if (apiStatus.getCode() == 20002){
            mChckDialog.fdsCheckError(apiStatus.getMessage());
        }else {
            showResultTips(false, getErrMsg(apiStatus));
        }
    }

    // 验证输入验证码的有效性
    private void checkVerfyCode() {
        // Sends the trimmed input and the latest token with the forgot-password verification type.
        checkVerfyCode(mUsername, mEditText.getText().toString().trim(),
                mVerifyCodeToken, "VERIFY_PELNERIA_APP_FORGET_PWD",
                new VipAPICallback() {

                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                        showResultTips(true, "");
                        setNextButtonStatus(2);
                        mSendVeriCodeButton.cancleCount();

                        // Copying the incoming bundle first carries username along; verify_code,
                        // verify_code_token and back=false are then added, and the reset fragment
                        // reads username and the first two.
                        Bundle bd = new Bundle();
                        if (mFragmentBundle != null) {
                            bd.putAll(mFragmentBundle);
                        }
                        // 添加传递信息
                        bd.putString("verify_code", mEditText
                                .getText().toString().trim());
                        bd.putString("verify_code_token", mVerifyCodeToken);
                        bd.putBoolean("back", false);
                        if (mContainer != null) {
                            mContainer.changeFragment(IFragmentContainer.FRAGMENT_FIND_RESET_PWD, bd);
                        }
                    }

                    @Override
                    public void onFailed(VipAPIStatus apiStatus) {
                        super.onFailed(apiStatus);
                        setNextButtonStatus(2);
                        showResultTips(false, getErrMsg(apiStatus));
                        // On failure the cursor moves to the end of the typed code so it can be
                        // corrected.
                        setCursor(mEditText, mEditText.getText().toString().length());
                    }
                });

    }

    // 初始化用户手机号，并获取验证码
    private void initBundleData() {
        // With no bundle the stored phone number and token stay as they were.
        if (mFragmentBundle == null) {
            return;
        }
        else {
            mUsername = mFragmentBundle.getString("username");
            mVerifyCodeToken = mFragmentBundle.getString("verify_code_token");
            // 获取验证码
            if (!TextUtils.isEmpty(mUsername) && mSendVerificationTips != null
                    && mUsername.length() >= 4) {
                if (mSendVeriCodeButton != null)
                    mSendVeriCodeButton.startCount(sendRequestCallBack, VerifycationController.VERIFY_GET_PWD);
            }

        }
    }

    @Override
    public void onTickFinish() {
    }

    @Override
    public void onRequestVerifiCode() {
        // A resend asked for by the widget goes through the same countdown callback as the
        // automatic start.
        mSendVeriCodeButton.startCount(sendRequestCallBack, VerifycationController.VERIFY_GET_PWD);
    }

    private VerifycationWidget.SendRequestCallBack sendRequestCallBack = new VerifycationWidget.SendRequestCallBack() {

        @Override
        public void callback(boolean isSucess) {
            // true leads to the secure check and a new code request; false takes the ssid already
            // saved in the widget and shows the sent state without a request.
            if (isSucess) {
                doSecureCheck();
            } else {
                mVerifyCodeToken = mSendVeriCodeButton.getVerifycationSsid(VerifycationController.VERIFY_GET_PWD);
                onSendVerifyCodeSuccess();
            }
        }
    };


    /**
     * 进行fds校验
     */
    private void doSecureCheck() {
        // Unlike the click path, this check does not set mDoSendingVeriCode and ignores cancel and
        // failure.
        mChckDialog.doSecureCheck(mUsername, new FDSCheckDialog.IFdsObserver() {
            @Override
            public void onFDSCheckConfiam(SecureCheckEntity secureCheckEntity) {
                if (secureCheckEntity != null) {
                    getVerfyCode(secureCheckEntity.getSessionId(), secureCheckEntity.getCaptchaCode());
                }
            }

            @Override
            public void onFDSCheckCancel() {
            }

            @Override
            public void onFDSCheckFailed() {
            }
        });
    }
}

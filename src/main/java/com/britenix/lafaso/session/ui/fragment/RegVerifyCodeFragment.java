/*
 * Runs the registration step in which a code is sent to the phone number from the fragment bundle
 * and then checked. Entering the fragment, or a resend from the widget, starts the widget
 * countdown. Its callback then either runs the secure-check dialog and requests a new code, or
 * reuses the token the widget already holds. The token from the send request is kept in
 * mVerifyCodeToken and submitted with the typed code. A successful check forwards an extended
 * bundle to fragment 3, while mDoSendingVeriCode keeps secure checks from overlapping.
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
import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.session.model.entity.SecureCheckEntity;
import com.velrara.sdk.uilib.widget.verifycationWidget.IVerifycationCallback;
import com.velrara.sdk.uilib.widget.verifycationWidget.VerifycationWidget;
import com.britenix.lafaso.R;
import com.britenix.lafaso.session.model.entity.VerifyCode;
import com.britenix.lafaso.session.model.request.VerifyCodeParam;
import com.britenix.lafaso.ui.widget.FDSCheckDialog;
import com.velrara.sdk.uilib.widget.verifycationWidget.VerifycationController;

public class RegVerifyCodeFragment extends SessionFragment implements IVerifycationCallback {
    private EditText mVerificationCode;
    private VerifycationWidget mSendVeriCodeButton;
    private TextView mSendVerificationTips;

    /**
     * True while a secure check is in flight; doSecureCheck starts no new check while it is set,
     * and each dialog outcome clears it again.
     */
    private boolean mDoSendingVeriCode = false;
    private String mVerifyCodeToken; // verify code token
    private FDSCheckDialog mChckDialog;
    /**
     * Records the outcome of the last send request; when the widget needs no new send, the success
     * tips are shown only if that request did not fail.
     */
    private boolean mIsVerifyCodeFail;

    @Override
    protected int provideLayoutResId() {
        return R.layout.verify_code_layout;
    }

    @Override
    protected void initListener() {
        super.initListener();
        mSendVeriCodeButton.setCallback(this);

        // Typing clears any error tip, and the next button is enabled only while the field holds
        // at least one character.
        mVerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showResultTips(true, "");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    mLoadingButton.setEnabled(true);
                } else {
                    mLoadingButton.setEnabled(false);
                }
            }
        });

    }

    /**
     * Runs when the container brings this step back with new data: the input and button are reset
     * and the phone number is reread. Then the widget is either put in state 1 when going back, or
     * the countdown is started. getFragmentIntent itself also calls startCount under the same
     * not-back condition when the number has 11 characters.
     */
    @Override
    public void addData(Bundle data) {
        super.addData(data);

        if (mVerificationCode != null)
            mVerificationCode.setText("");
        setCursor(mVerificationCode, 0);
        if (mLoadingButton != null)
            mLoadingButton.setEnabled(false);
        setNextButtonStatus(NORMAL);
        getFragmentIntent();

        if (isBack()) // 返回时不再开始计时发送
            mSendVeriCodeButton.setState(1);
        else
            if (mSendVeriCodeButton != null)
                mSendVeriCodeButton.startCount(sendRequestCallBack,
                        VerifycationController.VERIFY_REGISTER);
    }

    /**
     * The base initView binds the next button first. getFragmentIntent runs here before
     * mSendVeriCodeButton is bound, so on first creation it only fills mUserName and cannot start
     * the countdown.
     */
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mSendVerificationTips = (TextView) findViewById(rootView,
                R.id.send_verification_tips);
        mSendVerificationTips.setVisibility(View.INVISIBLE);
        getFragmentIntent();

        mVerificationCode = (EditText) findViewById(rootView, R.id.verification_code);
        setCursor(mVerificationCode, 0);
        mSendVeriCodeButton = (VerifycationWidget) findViewById(rootView,
                R.id.layout_verification_code);
        mSendVeriCodeButton.setOnClickListener(this);
        mSendVeriCodeButton.setState(0);

        registerEdits(mVerificationCode);
        showResultTips(true, "");

        delayShowInput(mVerificationCode);//激活某一个输入框
        // The dialog gets the same verification type string that the send and check requests use.
        this.mChckDialog = new FDSCheckDialog(getActivity(), "VERIFY_PELNERIA_APP_REGISTER");
    }

    /**
     * Same reset as addData but with no countdown branch; only getFragmentIntent can start one,
     * and only once the widget is bound.
     */
    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        if (mVerificationCode != null)
            mVerificationCode.setText("");
        setCursor(mVerificationCode, 0);
        if (mLoadingButton != null)
            mLoadingButton.setEnabled(false);
        setNextButtonStatus(NORMAL);
        getFragmentIntent();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_button:
                // The button shows loading before the check request; checkVerfyCode's callbacks
                // move it to DONE.
                setNextButtonStatus(DOING);
                checkVerfyCode();
                break;
            case R.id.service_link:
                Cordova.startCommonWebActivity(getActivity(), SER_LINK, "");
                this.hideSoftInput(mVerificationCode);
                break;
            default:
                break;
        }
    }

    /**
     * Handed to the widget's startCount. With isNeedSend true, a fresh code is requested through
     * the secure check. With false, the token the widget stored for VERIFY_REGISTER is loaded into
     * mVerifyCodeToken.
     */
    private VerifycationWidget.SendRequestCallBack sendRequestCallBack = new VerifycationWidget.SendRequestCallBack() {

        @Override
        public void callback(boolean isNeedSend) {
            if (isNeedSend) {
                doSecureCheck();
            } else {
                mVerifyCodeToken = mSendVeriCodeButton.getVerifycationSsid(VerifycationController.VERIFY_REGISTER);

                if (!mIsVerifyCodeFail) {
                    onSendVerifyCodeSuccess();
                }
            }
        }
    };

    /**
     * Becomes true after the first successful send, so that later successes switch the tip to the
     * resent text.
     */
    private boolean mIsReSendVerfyCode;
    String mUserName = "";

    /**
     * Builds the send request from the trimmed phone number plus the captcha session id and code
     * returned by the secure check.
     */
    private void getVerfyCode(String sessionId, String verificationCode) {

        VerifyCodeParam verifyCodeParam = new VerifyCodeParam();
        verifyCodeParam.mobile = mUserName.trim();
        verifyCodeParam.verificationType = "VERIFY_PELNERIA_APP_REGISTER";
        verifyCodeParam.captchaSsid = sessionId;
        verifyCodeParam.captchaCode = verificationCode;

        requestVerfyCode(verifyCodeParam, new VipAPICallback() {
            @Override
            public void onSuccess(Object o) {
                mIsVerifyCodeFail = false;
                VerifyCode verifyCode = (VerifyCode) o;
                mVerifyCodeToken = verifyCode.getSsid();
                // The widget keeps the token so that a later startCount that needs no send can
                // read it back through getVerifycationSsid.
                mSendVeriCodeButton.saveVerifycationSsid(1001, mVerifyCodeToken);
                // Order matters here: mIsShowRecent is raised before mIsReSendVerfyCode is set.
                // The first success therefore shows the confirm tip, and the second and later show
                // the resent tip.
                if (mIsReSendVerfyCode)
                    mIsShowRecent = true;
                onSendVerifyCodeSuccess();
                mIsReSendVerfyCode = true;
            }

            @Override
            public void onFailed(VipAPIStatus vipAPIStatus) {
                mIsVerifyCodeFail = true;
                onSendVerifyCodeFailed(vipAPIStatus);
            }
        });
    }

    private boolean mIsShowRecent;

    /**
     * Puts the widget and button back to normal, empties the input and shows the masked number.
     * The mask keeps the first three characters, then five asterisks, then the characters from
     * index 8 on; for 13812345678 it gives 138*****678.
     */
    protected void onSendVerifyCodeSuccess() {
        mDoSendingVeriCode = false;
        mSendVeriCodeButton.setState(0);
        setNextButtonStatus(NORMAL);
        showResultTips(true, "");
        mVerificationCode.setText("");
        setCursor(mVerificationCode, 0);
        mSendVerificationTips.setVisibility(View.VISIBLE);
        if (mIsShowRecent)
            mSendVerificationTips.setText(getString(R.string.resent_to)
                    + mUserName.substring(0, 3)
                    + "*****"
                    + mUserName.substring(8, 11));
        else
            mSendVerificationTips.setText(String.format(
                    getString(R.string.register_confirm_code_tip), mUserName.substring(0, 3)
                            + "*****" + mUserName.substring(8, mUserName.length())));
    }

    /**
     * The countdown is cancelled and the widget goes to state 2. The next button stays enabled
     * only if the user has already typed something.
     */
    protected void onSendVerifyCodeFailed(VipAPIStatus vipAPIStatus) {
        mSendVerificationTips.setVisibility(View.INVISIBLE);
        mSendVeriCodeButton.setState(2);
        if (mVerificationCode.getText() != null
                && mVerificationCode.getText().length() > 0)
            setNextButtonStatus(DONE);
        else
            setNextButtonStatus(NORMAL);
        cancleTick();
        // Status code 20002 is shown through the check dialog; any other code shows the server
        // message in the result tip.
        if (vipAPIStatus.getCode() == 20002) {
            mChckDialog.fdsCheckError(vipAPIStatus.getMessage());
        } else {
            showResultTips(false, getErrMsg(vipAPIStatus));
        }
        mDoSendingVeriCode = false;
    }

    /**
     * Sends the trimmed typed code with the token from the last send. On success, the bundle for
     * step 3 carries the incoming entries plus verify_code and ssid.
     */
    private void checkVerfyCode() {
        checkVerfyCode(mUserName, mVerificationCode.getText().toString().trim(), mVerifyCodeToken, "VERIFY_PELNERIA_APP_REGISTER", new VipAPICallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                cancleTick();
                hideSoftInput(mVerificationCode);
                mSendVeriCodeButton.setState(1);
                setNextButtonStatus(DONE);
                showResultTips(true, "");
                Bundle bundle = new Bundle();
                if (mFragmentBundle != null)
                    bundle.putAll(mFragmentBundle);
                bundle.putString("verify_code", mVerificationCode.getText().toString()
                        .trim());
                bundle.putString("ssid", mVerifyCodeToken);
                // The incoming entries are copied first and may hold BACK true, so it is
                // overwritten here.
                bundle.putBoolean(BACK, false);
                if (mContainer != null)
                    mContainer.changeFragment(3, bundle);
            }

            @Override
            public void onFailed(VipAPIStatus vipAPIStatus) {
                super.onFailed(vipAPIStatus);
                setNextButtonStatus(DONE);
                showResultTips(false, getErrMsg(vipAPIStatus));
                // Places the cursor after the existing text so the user can correct the code.
                setCursor(mVerificationCode, mVerificationCode.getText().toString().length());
            }
        });
    }

    // 接收输入框内容
    private void getFragmentIntent() {
        // Reads "phone" into mUserName. The countdown starts only when the number has exactly 11
        // characters, both the tips view and the widget are bound, and this is not a return.
        if (mFragmentBundle != null) {
            mUserName = mFragmentBundle.getString("phone");
            if (!TextUtils.isEmpty(mUserName) && mSendVerificationTips != null) {
                if (mUserName.length() == 11 && mSendVeriCodeButton != null && !isBack()) {
                    mSendVeriCodeButton.startCount(sendRequestCallBack,
                            VerifycationController.VERIFY_REGISTER);
                }
            }
        }
    }


    /**
     * Overrides the base so that NORMAL and DONE also reset the label to the next text. Unlike the
     * base, it neither records mCurrentStatus nor handles FAILED or SUCCESS.
     */
    @Override
    protected void setNextButtonStatus(int status) {
        if (mLoadingButton != null)
            switch (status) {
                case NORMAL:
                    mLoadingButton.unLoading();
                    mLoadingButton.setText(getString(R.string.next));
                    mLoadingButton.setEnabled(false);
                    break;
                case DOING:
                    mLoadingButton.startLoading();
                    mLoadingButton.setEnabled(false);
                    break;
                case DONE:
                    mLoadingButton.unLoading();
                    mLoadingButton.setText(getString(R.string.next));
                    mLoadingButton.setEnabled(true);
                    break;
                default:
                    break;
            }
    }

    /**
     * Stops the widget countdown and clears the in-flight flag, so a new secure check can start.
     */
    private void cancleTick() {
        mSendVeriCodeButton.cancleCount();
        mDoSendingVeriCode = false;
    }

    @Override
    public void onTickFinish() {
        mDoSendingVeriCode = false;
    }

    /**
     * A resend from the widget takes the same startCount path as entering the fragment.
     */
    @Override
    public void onRequestVerifiCode() {
        mSendVeriCodeButton.startCount(sendRequestCallBack,
                VerifycationController.VERIFY_REGISTER);
    }

    /**
     * 客户端安全认证
     */
    private void doSecureCheck() {
        // The button goes to loading before the guard, so a call made while a check is running
        // still shows loading; a cancel or failure of the dialog restores DONE.
        setNextButtonStatus(RegVerifyCodeFragment.DOING);

        if (!mDoSendingVeriCode) {
            mDoSendingVeriCode = true;
            mChckDialog.doSecureCheck(mUserName.trim(), new FDSCheckDialog.IFdsObserver() {
                @Override
                public void onFDSCheckConfiam(SecureCheckEntity secureCheckEntity) {
                    mDoSendingVeriCode = false;
                    // A null entity ends the check without requesting a code.
                    if (null != secureCheckEntity) {
                        getVerfyCode(secureCheckEntity.getSessionId(), secureCheckEntity.getCaptchaCode());
                    }
                }

                @Override
                public void onFDSCheckCancel() {
                    mDoSendingVeriCode = false;
                    setNextButtonStatus(RegVerifyCodeFragment.DONE);
                }

                @Override
                public void onFDSCheckFailed() {
                    mDoSendingVeriCode = false;
                    setNextButtonStatus(RegVerifyCodeFragment.DONE);
                }
            });
        }

    }

}

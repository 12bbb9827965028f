/*
 * Lets the user bind a mobile number to the wallet or, when the launching intent sets
 * KEY_IS_REBIND, confirm a number for a rebind, in two steps: request an SMS code, then submit it.
 * The phone field enables the send button at exactly 11 characters, and the code field enables
 * submit once it is non-empty. Each click validates again and stores the trimmed values in mMobile
 * and mVerCode before calling the wallet controller. A code request keeps server data
 * (mVerifyCodeModel for binding, mReBindPhoneTokenInfo for rebinding) that the submit step later
 * sends. Success runs through delayed handler messages, while every failure resets the send button
 * through the countdown timer.
 */
package com.britenix.lafaso.wallet.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.wallet.model.entity.ReBindPhoneTokenInfo;
import com.britenix.lafaso.R;
import com.britenix.lafaso.model.entity.VerifyCodeModel;
import com.britenix.lafaso.sdkwrapper.BaseActivityWrapper;
import com.britenix.lafaso.session.utils.LFUserEntityKeeper;
import com.britenix.lafaso.ui.widget.LoadButton;
import com.britenix.lafaso.wallet.control.PelneriaWalletController;
import com.britenix.lafaso.wallet.control.PelneriaWalletCreator;

import java.util.List;

public class PelneriaWalletBindActivity extends BaseActivityWrapper implements Handler.Callback {

    /**
     * Three distinct Message.what codes for handleMessage: the first step after a bind, the step
     * that opens password setup, and the end of a rebind.
     */
    private static final int bind_success = 0x10010;
    private static final int set_password = 0x10011;
    private static final int rebind = 0x10012;

    /**
     * Boolean intent extra read in initView; when true, the screen uses the rebind title and
     * requests, and an absent extra means false.
     */
    public static final String KEY_IS_REBIND = "key_is_rebind";

    protected EditText mPhoneNumEditText;
    protected EditText mVerifyEditText;
    protected Button mSendSmsButton;
    /**
     * One-minute cooldown on the send button; failure handlers call cancel and then onFinish by
     * hand so the button comes back at once.
     */
    protected MyCountDownTimer myCountDownTimer;
    /**
     * Both are set only by a passing validate call and reset to null at the start of every call,
     * so the request methods read the last validated input.
     */
    protected String mMobile;
    protected String mVerCode;
    protected PelneriaWalletController mWalletController;
    private LoadButton mSubmitButton;
    private Handler mHandler;
    /**
     * First entry of the last bind code response; its ssid goes with the bind request and stays
     * null until a code request succeeds with a non-empty list.
     */
    private VerifyCodeModel mVerifyCodeModel;
    protected boolean isRebind = false;
    /**
     * Token from the last rebind code response, cleared before each new code request so a failed
     * request leaves no old token to submit.
     */
    protected ReBindPhoneTokenInfo mReBindPhoneTokenInfo;


    @Override
    protected int provideLayoutResId() {
        return R.layout.wallet_bind_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The activity is its own Handler callback, so delayed messages posted on mHandler arrive
        // in handleMessage on this thread's looper.
        mHandler = new Handler(this);
        isRebind = getIntent().getBooleanExtra(KEY_IS_REBIND, false);

        mSubmitButton = (LoadButton) findViewById(R.id.wallet_submit);
        // Both buttons start disabled; the text watchers below turn them on as the user types.
        mSubmitButton.setState(LoadButton.STATE_DISABLE);
        mSendSmsButton = (Button) findViewById(R.id.wallet_verify);
        mSendSmsButton.setEnabled(false);
        mPhoneNumEditText = (EditText) findViewById(R.id.wallet_phone_num);
        mVerifyEditText = (EditText) findViewById(R.id.wallet_passnum);
        // 60 * 1000 ms in total with a 1000 ms tick, so the send button shows a falling count of
        // seconds for a minute.
        myCountDownTimer = new MyCountDownTimer(60 * 1000, 1000);
    }

    @Override
    protected void initListener() {
        mSendSmsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendSmsClicked();
            }
        });

        mSubmitButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                onSubmitBind();
            }
        });

        mVerifyEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text enables submit, even spaces only; validateVerCode trims the
                // code and rejects it on click.
                if (s.toString().length() > 0) {
                    mSubmitButton.setState(LoadButton.STATE_ENABLED);
                } else {
                    mSubmitButton.setState(LoadButton.STATE_DISABLE);
                }
            }
        });

        mPhoneNumEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the length is checked here; the cellphone format is checked by
                // validatePhoneNumber when the button is tapped.
                if (s.toString().length() == 11) {
                    mSendSmsButton.setEnabled(true);
                } else {
                    mSendSmsButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void initSDKTitleBar() {
        String title;
        // The title depends on isRebind, and it is set only when the base class reports a title
        // bar.
        if (isRebind) {
            title = getString(R.string.wallet_check_mobile);
        } else {
            title = getString(R.string.wallet_add_Bind);
        }

        if (hasSDKTitleBar()) {
            getSDKTitleBar().setTitle(title);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Every request method dereferences mWalletController, so they depend on this assignment.
        mWalletController = PelneriaWalletCreator.getWalletController();
    }

    /**
     * Trims the field, then requires it to be non-empty and accepted by StringHelper.isCellphone;
     * on success it stores the number in mMobile and returns true, otherwise it shows an error,
     * leaves mMobile null and returns false.
     */
    protected boolean validatePhoneNumber() {
        mMobile = null;
        String mobile = mPhoneNumEditText.getText().toString().trim();
        boolean res = !TextUtils.isEmpty(mobile) && StringHelper.isCellphone(mobile);
        if (res) {
            mMobile = mobile;
        } else {
            PaySupport.showError(this, getString(R.string.wallet_phone_num_error));
        }
        return res;
    }

    /**
     * Same pattern for the SMS code, but only emptiness after trimming is checked, so "  " fails
     * and leaves mVerCode null.
     */
    protected boolean validateVerCode() {
        mVerCode = null;
        String code = mVerifyEditText.getText().toString().trim();
        boolean res = !TextUtils.isEmpty(code);
        if (res) {
            mVerCode = code;
        } else {
            PaySupport.showError(this, BaseApplication.getAppContext().getString(R.string.wallet_edit_entersms_null_error));
        }
        return res;
    }

    protected void onSendSmsClicked() {

        // The cooldown starts and the button is disabled before the request goes out, so repeated
        // taps cannot send a second code request until onFinish re-enables it.
        if (validatePhoneNumber()) {
            myCountDownTimer.start();
            mSendSmsButton.setEnabled(false);
            if (isRebind) {
                mReBindPhoneTokenInfo = null;
                requestReBindPhoneVerCode();
            } else {
                requestBindPhoneVerCode();
            }
        }
    }

    protected void onSubmitBind() {
        // The state check ignores clicks while loading or after success; the && chain validates
        // the phone first, so only one error shows per tap.
        if ((mSubmitButton.getState() == LoadButton.STATE_ENABLED)
                && validatePhoneNumber()
                && validateVerCode()) {
            if (isRebind) {
                requestReBindPhone();
            } else {
                requestBindPhone();
            }
        }
    }

    /**
     * 绑定手机号码
     */
    protected void requestBindPhone() {
        String capText = mVerCode;
        mSubmitButton.setState(LoadButton.STATE_LOADING);
        String type = "";
        // Maps the stored access token's type code to the provider name sent with the bind call;
        // any other code sends an empty type.
        switch (LFUserEntityKeeper.readAccessToken().getType()) {
            case 3000:
                type = "WEIXIN";
                break;
            case 4000:
                type = "WEIBO";
                break;
            case 5000:
                type = "QQ";
                break;
            case 6000:
                type = "ALIPAY";
                break;
            default:
                break;
        }
        // Taken from the last bind code response, or null if none was stored.
        String ssid = mVerifyCodeModel == null ? null : mVerifyCodeModel.ssid;
        mWalletController.bindPhone(mMobile, type, capText, ssid,
                new VipAPICallback() {
                    @Override
                    public void onSuccess(Object response) {
                        onRequestBindPhoneSuccess();
                    }

                    @Override
                    public void onFailed(VipAPIStatus exception) {
                        onRequestBindPhoneFailed(exception);
                    }
                });
    }

    protected void onRequestBindPhoneSuccess() {
        mSubmitButton.setState(LoadButton.STATE_SUCCESS);
        // About 1.5 s later bind_success relabels the button, and 1.5 s after that set_password
        // opens password setup, so the whole chain takes about 3 s.
        mHandler.sendEmptyMessageDelayed(bind_success, 1500);
    }

    protected void onRequestBindPhoneFailed(VipAPIStatus exception) {
        PaySupport.showError(this, exception.getMessage());
        mSubmitButton.setState(LoadButton.STATE_ENABLED);
        // Calling onFinish after cancel restores the send button's label and enables it, which
        // cancel alone does not do, so the user can ask for a new code at once.
        myCountDownTimer.cancel();
        myCountDownTimer.onFinish();
    }

    protected void requestBindPhoneVerCode() {
        String mobile = mMobile;
        PaySupport.showProgress(this);
        final Context context = this;
        // The success cast assumes this request answers with a List of VerifyCodeModel; a null or
        // empty response keeps the previous model.
        mWalletController.getVerifyCode("VERIFY_PELNERIA_APP_RESET", mobile, new VipAPICallback() {
            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    List<VerifyCodeModel> list = (List<VerifyCodeModel>) response;
                    if (!list.isEmpty()) {
                        mVerifyCodeModel = list.get(0);
                    }
                }
                onRequestBindPhoneVerCodeSuccess(context, response);
            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                onRequestBindPhoneVerCodeFailed(context, exception);
            }
        });
    }

    protected void onRequestBindPhoneVerCodeSuccess(Context context, Object response) {
        PaySupport.hideProgress(context);
        PaySupport.showTip(context,
                BaseApplication.getAppContext().getString(R.string.pay_ali_pay_send_success_toast));
    }

    protected void onRequestBindPhoneVerCodeFailed(Context context, VipAPIStatus exception) {
        PaySupport.hideProgress(context);
        PaySupport.showError(context, exception.getMessage());
        myCountDownTimer.cancel();
        myCountDownTimer.onFinish();
    }

    protected void requestReBindPhone() {
        // Null when no rebind code request has succeeded since the last send tap; it is passed to
        // the controller as it is.
        String rebindToken = mReBindPhoneTokenInfo == null ? null : mReBindPhoneTokenInfo.rebindMobileToken;
        String code = mVerCode;
        mSubmitButton.setState(LoadButton.STATE_LOADING);
        final Context context = this;
        mWalletController.requestReBindPhone(this, rebindToken, code,
                new VipAPICallback() {
                    @Override
                    public void onSuccess(Object response) {
                        onRequestReBindPhoneSuccess();
                    }

                    @Override
                    public void onFailed(VipAPIStatus exception) {
                        onRequestReBindPhoneFailed(context, exception);
                    }
                });
    }

    protected void onRequestReBindPhoneSuccess() {
        mSubmitButton.setState(LoadButton.STATE_SUCCESS);
        // A rebind has no password step: the screen closes 1.5 s after the success state shows.
        mHandler.sendEmptyMessageDelayed(rebind, 1500);
    }

    protected void onRequestReBindPhoneFailed(Context context, VipAPIStatus exception) {
        PaySupport.showError(context, exception.getMessage());
        mSubmitButton.setState(LoadButton.STATE_ENABLED);
        myCountDownTimer.cancel();
        myCountDownTimer.onFinish();
    }

    protected void requestReBindPhoneVerCode() {
        String mobile = mMobile;
        PaySupport.showProgress(this);
        final Context context = this;
        mWalletController.requestReBindPhoneVerCode(this, mobile,
                new VipAPICallback() {
                    @Override
                    public void onSuccess(Object response) {
                        onRequestReBindPhoneVerCodeSuccess(context, response);
                    }

                    @Override
                    public void onFailed(VipAPIStatus exception) {
                        onRequestReBindPhoneVerCodeFailed(context, exception);
                    }
                });
    }

    protected void onRequestReBindPhoneVerCodeSuccess(Context context, Object response) {
        // The cast assumes the rebind code response is a ReBindPhoneTokenInfo; requestReBindPhone
        // later sends its rebindMobileToken.
        mReBindPhoneTokenInfo = (ReBindPhoneTokenInfo) response;
        PaySupport.hideProgress(context);
        PaySupport.showTip(context,
                BaseApplication.getAppContext().getString(R.string.pay_ali_pay_send_success_toast));
    }

    protected void onRequestReBindPhoneVerCodeFailed(Context context, VipAPIStatus exception) {
        PaySupport.hideProgress(context);
        PaySupport.showError(context, exception.getMessage());
        myCountDownTimer.cancel();
        myCountDownTimer.onFinish();
    }

    @Override
    public void onLeftClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer and removing every pending message keeps ticks from touching views
        // and stops a delayed message from finishing the screen or opening password setup after
        // destroy.
        myCountDownTimer.cancel();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false for every code, so the Handler then runs its own handleMessage as well.
        switch (msg.what) {

            case bind_success:
                // Swaps the success text and removes its drawables before set_password fires.
                mSubmitButton.getSuccessTv().setText(getString(R.string.wallet_go_set_password_label));
                mSubmitButton.getSuccessTv().setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                mHandler.sendEmptyMessageDelayed(set_password, 1500);
                break;
            case set_password:
                // Finishing right after launching password setup takes this screen off the back
                // stack.
                WalletCreator.getWalletFlow().enterSetPassword(this);
                finish();
                break;
            case rebind:
                finish();
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * Inner class so it can reach mSendSmsButton; onTick shows whole seconds left by integer
     * division, e.g. 42500 ms shows 42.
     */
    protected class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mSendSmsButton.setText(getString(R.string.wallet_verifysms_wait,
                    millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            mSendSmsButton.setEnabled(true);
            mSendSmsButton.setText(R.string.wallet_edit_getsms);
        }
    }
}

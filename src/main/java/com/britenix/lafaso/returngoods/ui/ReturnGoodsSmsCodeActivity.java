/*
 * Collects a mobile number and an SMS code for the agreement number passed in as "agrno", then
 * submits them in a signment request. Text watchers on both fields re-run submitState, so submit
 * is enabled only for a cellphone-format number and a non-empty code. The get-code button requests
 * a code, then starts a 60-second countdown that blocks resending. The LoadButton state drives
 * submission: it submits only when enabled, shows loading during the request, then either shows
 * success and finishes after a delayed broadcast, or returns to enabled on failure.
 */
package com.britenix.lafaso.returngoods.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.britenix.lafaso.R;
import com.britenix.lafaso.returngoods.control.ReturnGoodsSelectBankActionConstants;
import com.britenix.lafaso.returngoods.control.ReturnGoodsSelectBankCreator;
import com.britenix.lafaso.returngoods.model.request.SignmentParam;
import com.britenix.lafaso.returngoods.model.request.VerifyCodeParam;
import com.britenix.lafaso.sdkwrapper.BaseActivityWrapper;
import com.britenix.lafaso.ui.widget.LoadButton;
import com.britenix.lafaso.utils.StringUtils;

import java.util.UUID;

/**
 * 到账通用验证码页面
 */
public class ReturnGoodsSmsCodeActivity extends BaseActivityWrapper {

    /**
     * Agreement number from the launching intent; sent in both the code request and the
     * submission.
     */
    private String agrNo;

    private LoadButton mSaveButton;

    private EditText phoneEditText;
    private EditText phoneVerifyCodeEditText;
    private Button getVerifyCodeButton;
    /**
     * One timer instance serves every sent code; onDestroy cancels it.
     */
    protected MyCountDownTimer timer;

    @Override
    protected int provideLayoutResId() {
        return R.layout.return_add_smscode;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        agrNo = getIntent().getStringExtra("agrno");
        // Submit stays unusable until submitState sees valid input.
        mSaveButton = (LoadButton) findViewById(R.id.return_goods_smscode_submit);
        // 0: disabled
        mSaveButton.setState(LoadButton.STATE_DISABLE);
        phoneVerifyCodeEditText = (EditText) findViewById(R.id.return_goods_smscode_editbinding_smscode);
        getVerifyCodeButton = (Button) findViewById(R.id.return_goods_smscode_editbinding_get);
        phoneEditText = (EditText) findViewById(R.id.return_goods_smscode_bankmobile_et);
        // 60,000 ms in total, ticking every 1,000 ms.
        timer = new MyCountDownTimer(60 * 1000, 1000);
    }

    @Override
    protected void initListener() {
        phoneEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit of either field re-evaluates whether submit is allowed.
                submitState();
            }
        });

        phoneVerifyCodeEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                submitState();
            }
        });

        mSaveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 1: available
                if (mSaveButton.getState() == LoadButton.STATE_ENABLED) {
                    // Taps only submit in the enabled state, so taps while loading or after
                    // success send nothing.
                    requestUnBindBank();
                }
            }
        });

        getVerifyCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code request uses the phone field as typed, without the cellphone check that
                // guards submit.
                sendVerifyCode();
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    protected void submitState() {

        String mVerifyCode = phoneVerifyCodeEditText.getText().toString();
        String phone = phoneEditText.getText().toString();

        boolean isEnableMobile = false;
        // The number must be non-blank and pass StringHelper.isCellphone; the code only has to be
        // non-empty.
        if (StringUtils.isNotBlank(phone) && StringHelper.isCellphone(phone)) {
            isEnableMobile = true;
        }

        if (isEnableMobile && checkVerifyCode(mVerifyCode)) {
            mSaveButton.setState(LoadButton.STATE_ENABLED);
        } else {
            mSaveButton.setState(LoadButton.STATE_DISABLE);
        }

    }

    /**
     * Any non-empty text passes; length and characters are not checked.
     */
    protected boolean checkVerifyCode(String verifyCode) {
        if (!TextUtils.isEmpty(verifyCode)) {
            return true;
        }
        return false;
    }

    private void sendVerifyCode() {
        CartSupport.showProgress(ReturnGoodsSmsCodeActivity.this);
        final VerifyCodeParam param = new VerifyCodeParam();
        // Each request uses code type "3" and a fresh random order id.
        param.smsType = "3";
        param.orderId = UUID.randomUUID().toString();
        param.mobileNo = phoneEditText.getText().toString();
        param.agrNo = agrNo;
        ReturnGoodsSelectBankCreator.getReturnGoodsBankController().getVerifyCode(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                CartSupport.hideProgress(ReturnGoodsSmsCodeActivity.this);
                // The countdown starts only after a successful send, so a failed send leaves the
                // button usable for another try.
                timer.start();
                getVerifyCodeButton.setEnabled(false);
                ToastUtils.showToast(getString(R.string.return_goods_smscode_send_success));
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                CartSupport.hideProgress(ReturnGoodsSmsCodeActivity.this);
                CartSupport.showError(ReturnGoodsSmsCodeActivity.this, status.getMessage());
            }
        });
    }

    private void requestUnBindBank() {
        // 2: processing
        mSaveButton.setState(LoadButton.STATE_LOADING);

        SignmentParam param = new SignmentParam();
        // Each submission gets a fresh random order id, with operator type "T".
        param.orderId = UUID.randomUUID().toString();
        param.operatorType = "T";
        param.agrNo = agrNo;
        param.mobileNo = phoneEditText.getText().toString();
        param.smsCode = phoneVerifyCodeEditText.getText().toString();
        ReturnGoodsSelectBankCreator.getReturnGoodsBankController().signmentBank(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // 3: finished
                mSaveButton.setState(LoadButton.STATE_SUCCESS);
                // The 1,500 ms delay keeps the success state visible before the
                // UNBIND_BANK_SUCCESS broadcast and finish.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LocalBroadcasts.sendLocalBroadcast(ReturnGoodsSelectBankActionConstants.UNBIND_BANK_SUCCESS);
                        finish();
                    }
                }, 1500);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                // On failure the button returns to enabled, so the user can resubmit without
                // re-entering anything.
                mSaveButton.setState(LoadButton.STATE_ENABLED);
                CartSupport.showError(ReturnGoodsSmsCodeActivity.this, status.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            // Cancelling stops ticks that would keep updating the button after the screen is
            // destroyed.
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onLeftClicked(){
        finish();
    }

    protected class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Integer division drops the fraction; for example, 42,300 ms left shows 42 seconds.
            getVerifyCodeButton.setText(getString(R.string.wallet_verifysms_wait, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // When the countdown ends, resending is allowed again and the normal label returns.
            getVerifyCodeButton.setEnabled(true);
            getVerifyCodeButton.setText(R.string.wallet_edit_getsms);
        }
    }
}

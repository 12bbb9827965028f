/*
 * Verifies the user's bound phone by SMS code and returns a verification ssid to the caller. The
 * validate_type extra picks the verification type: "1" chooses one pair of type string and number,
 * and any other value chooses the other. initData starts the verification widget. Its callback
 * either reuses an ssid the widget already saved or opens the security check dialog, and
 * confirming that dialog sends the SMS request, whose ssid is stored both here and in the widget.
 * Typing a code enables submit, and submit checks the code. On success the button shows its
 * success state, and 1500 ms later the handler returns "ssid" with RESULT_OK and finishes.
 * mVerifyCodeSsid links the send step to the check step, and mSsid holds the result.
 */
package com.britenix.lafaso.pollen.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.model.entity.SecureCheckEntity;
import com.velrara.sdk.uilib.widget.verifycationWidget.IVerifycationCallback;
import com.velrara.sdk.uilib.widget.verifycationWidget.VerifycationWidget;
import com.britenix.lafaso.R;
import com.britenix.lafaso.sdkwrapper.BaseActivityWrapper;
import com.britenix.lafaso.session.control.LFSessionController;
import com.britenix.lafaso.session.model.entity.VerifyCode;
import com.britenix.lafaso.session.model.request.ValidateCodeCheckParam;
import com.britenix.lafaso.session.model.request.VerifyCodeParam;
import com.britenix.lafaso.ui.widget.FDSCheckDialog;
import com.britenix.lafaso.ui.widget.LoadButton;
import com.britenix.lafaso.utils.StringUtils;

public class ValidateMobileActivity extends BaseActivityWrapper
        implements Handler.Callback, IVerifycationCallback {

    /**
     * The message what value that the delayed success message carries to handleMessage.
     */
    private final int check_bindmobile_success = 0x10010;
    /**
     * Set in initView to 1005 or 1006; the widget uses it as the key for starting its countdown
     * and for saving and reading the ssid.
     */
    private int mVerifycationType;
    private TextView mSendSmsTv;
    protected EditText phoneVerifyCodeEditText;
    private VerifycationWidget mSendVeriCodeButton;
    private LoadButton mSaveButton;
    private FDSCheckDialog mChckDialog;

    /**
     * The ssid from sending the code (or reused from the widget); it is attached to the check
     * request.
     */
    private String mVerifyCodeSsid;
    private String mValidateType;
    /**
     * The ssid returned by a successful check, sent back to the caller as the "ssid" extra.
     */
    private String mSsid;
    private String mBindMobile;
    /**
     * Stays false until the first send response arrives, then picks the resend text instead of the
     * send text.
     */
    private boolean isReSendVerfyCode;

    @Override
    protected int provideLayoutResId() {
        return R.layout.validate_mobile_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Messages to mHandler come back to this activity's handleMessage.
        mHandler = new Handler(this);
        mSendSmsTv = (TextView) findViewById(R.id.validate_mobile_mobile);
        mSaveButton = (LoadButton) findViewById(R.id.validate_mobile_submit);
        // Submit starts disabled and is enabled only by the text watcher once a code is typed.
        mSaveButton.setState(LoadButton.STATE_DISABLE);
        phoneVerifyCodeEditText = (EditText) findViewById(R.id.verification_code);
        mSendVeriCodeButton = (VerifycationWidget) findViewById(R.id.layout_verification_code);
        mSendVeriCodeButton.setCallback(this);
        Utils.keyboardOn(this);
        mValidateType = this.getIntent().getStringExtra("validate_type");
        mBindMobile = this.getIntent().getStringExtra("bind_mobile");
        String type;
        // For example, validate_type "2" or a missing extra both take the else branch, giving the
        // BINDED type string and 1006.
        if ("1".equals(mValidateType)) {
            type = "VERIFY_PELNERIA_APP_CHANGE_MOBILE_OLD";
            mVerifycationType = 1005;
        } else {
            type = "VERIFY_PELNERIA_APP_BINDED_MOBILE";
            mVerifycationType = 1006;
        }

        // The dialog gets the same type string, so its security check matches the verification
        // being done.
        mChckDialog = new FDSCheckDialog(this, type);

    }

    @Override
    protected void initListener() {
        phoneVerifyCodeEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button state follows the field on each edit, so clearing the code disables
                // submit again.
                if (StringUtils.isNotBlank(s.toString())) {
                    mSaveButton.setState(LoadButton.STATE_ENABLED);
                } else {
                    mSaveButton.setState(LoadButton.STATE_DISABLE);
                }
            }
        });

        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored unless the button is enabled, which also blocks a second
                // submit once it shows the success state.
                if (mSaveButton.getState() == LoadButton.STATE_ENABLED) {
                    checkVerfyCode();
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mSendVeriCodeButton.startCount(sendRequestCallBack, mVerifycationType);
    }


    private VerifycationWidget.SendRequestCallBack sendRequestCallBack = new VerifycationWidget.SendRequestCallBack() {
        @Override
        public void callback(boolean isNeedSend) {
            // When no send is needed, the ssid the widget saved for this type is reused and no
            // request is made.
            if (isNeedSend) {
                doSecureCheck();
            } else {
                mVerifyCodeSsid = mSendVeriCodeButton.getVerifycationSsid(mVerifycationType);
                onSendVerifyCodeSuccess();
            }
        }
    };

    private void doSecureCheck() {
        // 使用新安全接口
        mChckDialog.doSecureCheck(null, new FDSCheckDialog.IFdsObserver() {
            @Override
            public void onFDSCheckConfiam(SecureCheckEntity secureCheckEntity) {
                // A null entity sends nothing; cancel and failure do nothing either, and no
                // progress has been shown yet at that point.
                if (secureCheckEntity != null) {
                    sendVerifyCode(secureCheckEntity.getSessionId(),
                            secureCheckEntity.getCaptchaCode());
                }
            }

            @Override
            public void onFDSCheckCancel() {
                // 取消点击
            }

            @Override
            public void onFDSCheckFailed() {
            }
        });
    }

    protected void sendVerifyCode(String captchaSsid, String captchaCode) {
        // The progress shown here is hidden in onSendVerifyCodeSuccess, in the null-data branch
        // below, or in onSendVerifyCodeFailed.
        PaySupport.showProgress(this);
        VerifyCodeParam param = new VerifyCodeParam();

        // Only "1" and "2" set a type here, so any other validate_type sends the request without
        // one.
        if ("1".equals(mValidateType)) {
            param.verificationType = "VERIFY_PELNERIA_APP_CHANGE_MOBILE_OLD";
        } else if ("2".equals(mValidateType)) {
            param.verificationType = "VERIFY_PELNERIA_APP_BINDED_MOBILE";
        }

        param.userToken = Session.getUserEntity().userToken;
        param.userSecret = Session.getUserEntity().userSecret;
        param.captchaCode = captchaCode;
        param.captchaSsid = captchaSsid;

        ((LFSessionController) SessionCreator.getSessionController()).requestVerfyCode(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    mVerifyCodeSsid = ((VerifyCode) data).getSsid();
                    // Saving under mVerifycationType lets a later startCount for the same type
                    // reuse this ssid instead of sending again.
                    mSendVeriCodeButton.saveVerifycationSsid(mVerifycationType, mVerifyCodeSsid);
                    onSendVerifyCodeSuccess();
                } else {
                    PaySupport.hideProgress(ValidateMobileActivity.this);
                }
                // Set after onSendVerifyCodeSuccess has already run, so the first send shows the
                // send text and later sends show the resend text.
                isReSendVerfyCode = true;
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                onSendVerifyCodeFailed(error);
            }
        });
    }

    protected void checkVerfyCode() {
        PaySupport.showProgress(this);
        ValidateCodeCheckParam param = new ValidateCodeCheckParam();
        // Without an ssid from the send step, the check request goes out with no ssid set.
        if (mVerifyCodeSsid != null) {
            param.setSsid(mVerifyCodeSsid);
        }
        if ("1".equals(mValidateType)) {
            param.setVerificationType("VERIFY_PELNERIA_APP_CHANGE_MOBILE_OLD");
        } else if ("2".equals(mValidateType)) {
            param.setVerificationType("VERIFY_PELNERIA_APP_BINDED_MOBILE");
        }

        param.userToken = Session.getUserEntity().userToken;
        param.userSecret = Session.getUserEntity().userSecret;
        param.setCode(phoneVerifyCodeEditText.getText().toString());

        ((LFSessionController) SessionCreator.getSessionController()).validateVerfyCode(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    mSsid = ((VerifyCode) data).getSsid();
                }
                PaySupport.hideProgress(ValidateMobileActivity.this);
                mSaveButton.setState(LoadButton.STATE_SUCCESS);
                // The 1500 ms delay keeps the success state on screen before handleMessage
                // finishes the activity.
                mHandler.sendEmptyMessageDelayed(check_bindmobile_success, 1500);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                PaySupport.hideProgress(ValidateMobileActivity.this);
                PaySupport.showError(ValidateMobileActivity.this, error.getMessage());
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case check_bindmobile_success:
                // Returns the launching intent itself, with "ssid" added; mSsid stays null if the
                // check response carried no data.
                Intent intent = getIntent();
                intent.putExtra("ssid", mSsid);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well after this one.
        return false;
    }

    protected void onSendVerifyCodeSuccess() {
        PaySupport.hideProgress(ValidateMobileActivity.this);
        // With a blank bound number, the SMS text stays hidden and setState(0) is not called.
        if (StringUtils.isNotBlank(mBindMobile)) {
            mSendSmsTv.setVisibility(View.VISIBLE);
            if (isReSendVerfyCode) {
                mSendSmsTv.setText(getString(R.string.wallet_resend_sms_tips) + mBindMobile);
            } else {
                mSendSmsTv.setText(getString(R.string.wallet_send_sms_tips) + mBindMobile);
            }
            mSendVeriCodeButton.setState(0);
        }
    }

    private void cancleTick() {
        mSendVeriCodeButton.cancleCount();
    }

    protected void onSendVerifyCodeFailed(VipAPIStatus status) {
        PaySupport.hideProgress(this);

        // Status code 20002 goes to the dialog's error display and any other code to the general
        // error dialog; in both cases the countdown is then cancelled.
        if (status.getCode() == 20002) {
            mChckDialog.fdsCheckError(status.getMessage());
        } else {
            PaySupport.showError(this, status.getMessage());
        }
        cancleTick();
    }

    @Override
    public void onLeftClicked() {
        // Hides the keyboard before closing, since initView turned it on.
        Utils.keyboardOff(this, phoneVerifyCodeEditText);
        finish();
    }

    @Override
    public void onTickFinish() {
    }

    @Override
    public void onRequestVerifiCode() {
        // Restarts the same countdown and send flow that initData began.
        mSendVeriCodeButton.startCount(sendRequestCallBack, mVerifycationType);
    }

    /**
     * Assigned in initView before any message is posted to it.
     */
    private Handler mHandler;
}

/*
 * Screen that sets, changes or resets the wallet payment password after SMS verification of the
 * session user. On load it requests an SMS code and, on a successful response, starts a 60-second
 * countdown on the get-code button. Each edit in the password or code field refreshes two rule
 * hints and enables submit only when both inputs pass. Submit sends the password, the typed code
 * and the ssid from the last code response to the wallet controller. On success the button shows a
 * message, then 1.5 seconds later a Handler message sends a local broadcast and closes the screen.
 */
package com.britenix.lafaso.wallet.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;
import com.velrara.sdk.uilib.widget.password.PasswordEditor;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.model.entity.VerifyCodeModel;
import com.britenix.lafaso.sdkwrapper.BaseActivityWrapper;
import com.britenix.lafaso.ui.widget.LoadButton;
import com.britenix.lafaso.utils.StringUtils;
import com.britenix.lafaso.utils.UtilTool;
import com.britenix.lafaso.wallet.control.PelneriaWalletActionConstants;
import com.britenix.lafaso.wallet.control.PelneriaWalletCreator;

/**
 * Implements Handler.Callback so the delayed success message from setPassword is handled by this
 * activity in handleMessage.
 */
public class PelneriaWalletSetPasswordActivity extends BaseActivityWrapper implements Handler.Callback{

	protected EditText phoneVerifyCodeEditText;
    protected Button getVerifyCodeButton;
    protected PasswordEditor mPassWordEditText;
    /**
     * Intent extra key whose value becomes the title bar text and is compared by equality with
     * three string resources to choose the success message.
     */
    public static final String PASSWORD_TYPE = "password_type";
    /**
     * Message id posted with a delay after a successful submit so the success state stays visible
     * before the screen closes.
     */
    private final int set_password_success = 0x010010;
    protected MyCountDownTimer timer;
    private LoadButton mSaveButton;
    private Handler mHandler;
    /**
     * Stays null when the title matches none of the three resources; the LoadButton success text
     * is then left unchanged.
     */
    private String mSubmitSuccess;
    private ImageView mHelpIv;
    private TextView mSendSmsTv;
    private TextView mPasswordTipsTv1,mPasswordTipsTv2;
    protected String mVerifyCode;
    protected String mPassword;
    /**
     * Holds the last code response; its ssid is sent with the password, or an empty string if no
     * response arrived.
     */
    private VerifyCodeModel mVerifyCodeModel;
    /**
     * False until the first successful code response. It is set after onSendVerifyCodeSuccess
     * runs, so the first success shows the send tip and later ones show the resend tip.
     */
    private boolean isReSendPassowrd;
    protected String mTitle;
    /**
     * Countdown shown on the get-code button while resending is blocked; onFinish re-enables the
     * button and restores its label.
     */
    protected class MyCountDownTimer extends CountDownTimer{
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getVerifyCodeButton.setEnabled(true);
            getVerifyCodeButton.setText(R.string.wallet_edit_getsms);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 45500 ms left shows as 45 seconds.
            getVerifyCodeButton.setText(getString(R.string.wallet_verifysms_wait,(millisUntilFinished/1000)));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch(msg.what){
            case set_password_success:
                LocalBroadcasts.sendLocalBroadcast(PelneriaWalletActionConstants.SET_WALLET_PASSWORD_SUCCESS);
                PelneriaWalletSetPasswordActivity.this.finish();
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well, as Handler.Callback
        // specifies.
        return false;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.wallet_set_password_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mHandler = new Handler(this);
        mTitle = getIntent().getStringExtra(PASSWORD_TYPE);
        if(mTitle != null){
        	if(mTitle.equals(getString(R.string.set_password))){
        		mSubmitSuccess = getString(R.string.wallet_set_password_success);
        	}else if(mTitle.equals(getString(R.string.walletPassword))){
        		mSubmitSuccess = getString(R.string.wallet_change_password_success);
        	}else if(mTitle.equals(getString(R.string.wallet_reset_password))){
        		mSubmitSuccess = getString(R.string.wallet_reset_password_success);
        	}
        }
        mSaveButton = (LoadButton)findViewById(R.id.wallet_password_submit);
        // Submit starts disabled; only submitState enables it, after both inputs pass.
        mSaveButton.setState(LoadButton.STATE_DISABLE);
		
        phoneVerifyCodeEditText = (EditText)findViewById(R.id.wallet_editbinding_smscode);
        getVerifyCodeButton = (Button)findViewById(R.id.wallet_editbinding_get);
		
        mPassWordEditText = (PasswordEditor)findViewById(R.id.wallet_password_one);
        mPassWordEditText.setShowPasswordModel(false);
        mHelpIv = (ImageView)findViewById(R.id.wallet_setpassowrd_help);
        mSendSmsTv = (TextView)findViewById(R.id.wallet_setpassowrd_mobile);
        
        mPasswordTipsTv1 = (TextView) findViewById(R.id.wallet_setpassword_tips1);
        mPasswordTipsTv2 = (TextView) findViewById(R.id.wallet_setpassword_tips2);
    }

    @Override
    protected void initListener() {
        mHelpIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpDialog();
            }
        });
        mPassWordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // checkInput reads this cached field rather than the editor, so it must be updated
                // before submitState runs.
                mPassword = s.toString();
                submitState();
            }
        });
        phoneVerifyCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The code is not cached here because submitState reads the code field itself into
                // mVerifyCode.
                submitState();
            }
        });
        mSaveButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Clicks in the loading, success or disabled state are ignored, which prevents a
                // second submit while a request is in flight. The input is checked again before
                // sending.
                if(mSaveButton.getState() == LoadButton.STATE_ENABLED){
                    if(checkInput()){
                        CpEvent.trig(Cp.event.WALLET_UPDATE_PWD);
                        setPassword();
                    }
                }
            }
        });
		getVerifyCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Manual resend; the button is disabled while the countdown runs, so this only
				// fires after onFinish or after a failed or empty response.
				sendSetPasswordVerifyCode();
			}
        });
    }
    
    @Override
    protected void initSDKTitleBar() {
        if(hasSDKTitleBar()){
            getSDKTitleBar().setTitle(mTitle);
        }
    }
    @Override
    public void onLeftClicked() {
    	finish();
    }
    
    @Override
    protected void initData(Bundle savedInstanceState) {
        // The timer must exist before the first request, because onSendVerifyCodeSuccess calls
        // timer.start() and would otherwise hit a null reference.
        timer = new MyCountDownTimer(60000, 1000);
        sendSetPasswordVerifyCode();
    }
    
    /**
	 * 发送短信验证码
	 */
	protected void sendSetPasswordVerifyCode(){
        CpEvent.trig(Cp.event.WALLET_VERIFY_CODE);
		PaySupport.showProgress(this);
		// The progress indicator shown above is hidden on every path: in onSendVerifyCodeSuccess,
		// in the null-data branch, or in onSendVerifyCodeFailed.
		PelneriaWalletCreator.getWalletController().getVerifyCode("VERIFY_PELNERIA_APP_RESET", Session.getUserEntity().getUserName(), new VipAPICallback() {
			
			@Override
			public void onSuccess(Object data) {
				if(data != null){
					mVerifyCodeModel = (VerifyCodeModel)data;
					onSendVerifyCodeSuccess(data);
				}else{
					PaySupport.hideProgress(PelneriaWalletSetPasswordActivity.this);
				}
				isReSendPassowrd = true;
			}
			
			@Override
			public void onFailed(VipAPIStatus error) {
				onSendVerifyCodeFailed(error);
			}
		});
	}
    
    protected void setPassword() {
    	mSaveButton.setState(LoadButton.STATE_LOADING);
        // mVerifyCode comes from the latest submitState call, which runs on each edit of the code
        // field.
        PelneriaWalletCreator.getWalletController().setWalletPayPassword(mPassword, Session.getUserEntity().getUserName(), "VERIFY_PELNERIA_APP_RESET", mVerifyCode, (mVerifyCodeModel == null ? "" : mVerifyCodeModel.ssid), new VipAPICallback() {
			
			@Override
			public void onSuccess(Object data) {
				if(!TextUtils.isEmpty(mSubmitSuccess)){
					mSaveButton.getSuccessTv().setText(mSubmitSuccess);
				}
				mSaveButton.setState(LoadButton.STATE_SUCCESS);
				// Delay in milliseconds before the broadcast and finish in handleMessage.
				mHandler.sendEmptyMessageDelayed(set_password_success, 1500);
			}
			
			@Override
			public void onFailed(VipAPIStatus error) {
				
				PaySupport.showError(PelneriaWalletSetPasswordActivity.this, error.getMessage());
	        	// Returns the button to enabled so the user can retry without editing the fields.
	        	mSaveButton.setState(LoadButton.STATE_ENABLED);
			}
		});
    }


    protected void onSendVerifyCodeSuccess(Object data) {
    	PaySupport.hideProgress(this);
    	if(isReSendPassowrd){
    		mSendSmsTv.setText(getString(R.string.wallet_resend_sms_tips) + Session.getUserEntity().getUserName());
    	}else{
    		mSendSmsTv.setText(getString(R.string.wallet_send_sms_tips) + Session.getUserEntity().getUserName());
    	}
    	// The tips layout is hidden in the layout until the first successful send.
    	findViewById(R.id.wallet_setpassword_sms_tips_layout).setVisibility(View.VISIBLE);
        timer.start();
        // Disabled until the countdown's onFinish re-enables it.
        getVerifyCodeButton.setEnabled(false);
    }
    
    protected void onSendVerifyCodeFailed(VipAPIStatus error) {
		PaySupport.hideProgress(this);
		PaySupport.showError(this, error.getMessage());
	}
    
    /**
     * 显示联系客服更换手机号的帮助对话框
     */
    private void showHelpDialog(){
        new CustomDialogBuilder(this).text(getString(R.string.wallet_change_phone_tips)+getString(R.string.account_customer_phone)).
        leftBtn(getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).rightBtn(getString(R.string.wallet_change_phone_configm_tips), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String  phoneNo = getResources().getString(R.string.account_customer_phone);
                // Hyphens are removed before building the tel: URI, so a resource value of "12-34"
                // dials "1234".
                String  intentPhone = phoneNo.replaceAll("-", "");
                Uri uri = Uri.parse("tel:"+Uri.encode(intentPhone));
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                // If no activity can handle the dial intent, startActivity throws and a tip is
                // shown instead.
                try {
                    startActivity(intent);
                }catch(Throwable th){
                    PaySupport.showTip(PelneriaWalletSetPasswordActivity.this,getString(R.string.account_no_phone_tip));
                }
            }
        }).build().show();
    }
    
    protected boolean checkInput(){
        // Needs a non-blank password that passes the UtilTool rule and has 6 to 20 characters; for
        // example, 5 or 21 characters fail even if the rule passes.
        return !StringUtils.isBlank(mPassword)&&UtilTool.isValidPasswordStunner(mPassword)&&mPassword.length()>=6&&mPassword.length()<=20;
    }

    /**
     * Refreshes the two hints separately (tips2 follows the UtilTool rule, tips1 follows the 6 to
     * 20 length) and then sets the submit state. Only STATE_ENABLED lets a click submit.
     */
    protected void submitState() {
    	boolean isPass = true;
        // Reads the editor directly for the hints, while checkInput uses mPassword cached by the
        // password watcher.
        String newPassWord = mPassWordEditText.getEditText().getText().toString();
        mVerifyCode = phoneVerifyCodeEditText.getText().toString();
        if(((!TextUtils.isEmpty(newPassWord))&&UtilTool.isValidPasswordStunner(newPassWord))){
        	mPasswordTipsTv2.setText(getString(R.string.wallet_set_password_input_verify_success_tips2));
        	mPasswordTipsTv2.setTextColor(getResources().getColor(R.color.session_tip_avtive));
        }else{
        	mPasswordTipsTv2.setText(getString(R.string.wallet_set_password_input_verify_normal_tips2));
        	mPasswordTipsTv2.setTextColor(getResources().getColor(R.color.vip_n_1));
        }
        if((!TextUtils.isEmpty(newPassWord))&&(newPassWord.length()>=6&&newPassWord.length()<=20)){
    		mPasswordTipsTv1.setText(getString(R.string.wallet_set_password_input_verify_success_tips1));
    		mPasswordTipsTv1.setTextColor(getResources().getColor(R.color.session_tip_avtive));
        }else{
        	mPasswordTipsTv1.setText(getString(R.string.wallet_set_password_input_verify_normal_tips1));
    		mPasswordTipsTv1.setTextColor(getResources().getColor(R.color.vip_n_1));
        }
        if (isPass && checkInput() && checkVerifyCode(mVerifyCode)) {
        	mSaveButton.setState(LoadButton.STATE_ENABLED);
            return;
        }

        mSaveButton.setState(LoadButton.STATE_DISABLE);
    }
    /**
     * Only a non-empty code is required here; length and content are not checked.
     */
    protected boolean checkVerifyCode(String verifyCode){
    	return !TextUtils.isEmpty(verifyCode);
    }
    
    @Override
    protected void enterPage() {
        // Both page events are recorded only when CpFrontBack reports the app as awake.
        if (CpFrontBack.isAwake()) {
        	CpPage.enter(new CpPage(Cp.page.WALLET_VERIFY_CODE));
            CpPage.enter(new CpPage(Cp.page.WALLET_SET_PWD));
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish callbacks from touching the button after
        // the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}

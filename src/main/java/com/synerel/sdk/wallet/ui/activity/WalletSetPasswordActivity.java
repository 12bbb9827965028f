/*
 * One screen both sets and changes the wallet pay password, chosen by the boolean intent extra
 * KEY_IS_CHANGE_PASSWORD; change mode also shows and requires the old password. Text watchers on
 * every field call submitState, which enables save only when the required fields are non-empty,
 * while format and match rules are checked on tap in checkInput. Getting an SMS code starts a
 * 60-second countdown that locks the button and requests a code for the current mode; a failed
 * request ends the countdown early. On submit, passwords go through Md5Util.makeMd5Sum and are
 * sent with the verify code to the controller, and success finishes the screen. Back and the
 * title-bar left button ask for confirmation first.
 */
package com.synerel.sdk.wallet.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.session.common.utils.Md5Util;
import com.synerel.sdk.session.common.utils.StringHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WalletSetPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key: true selects change mode, while absent or false means set mode.
     */
    public static final String KEY_IS_CHANGE_PASSWORD = "change_password";
    protected EditText mPassWordEditText;
    protected EditText mPassWordConfirmEditText;
    protected Button mSaveButton;
    protected ImageView mClearPasswordButton;
    protected ImageView mClearPasswordConfirmButton;
    /**
     * Set only by the text watchers, so it is null until the field is edited; checkInput and the
     * requests read these fields rather than the views.
     */
    protected String mPassword;
    protected String mPaswordConfirm;
    /**
     * Title text picked in initSDKTitleBar according to the mode.
     */
    protected String TITLE;
    /**
     * Created in initData with a 60 s total and 1 s ticks; it drives the countdown label on the
     * get-code button.
     */
    protected MyCountDownTimer timer;
    protected Button getVerifyCodeButton;
    protected EditText phoneVerifyCodeEditText;
    protected TextView phoneNumTextView;
    /**
     * Refreshed from the code field on every submitState call and sent with the set or change
     * request.
     */
    protected String mVerifyCode;
    protected boolean isChangePassword = false;//是否是修改支付密码
    protected EditText oldPassWordEditText;
    protected ImageView clearOldPasswordBtn;
   

    @Override
    protected int provideLayoutResId() {
        return R.layout.wallet_set_password_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The mode is read first because the old-password row, the title and the exit messages all
        // depend on it.
        isChangePassword = getIntent().getBooleanExtra(KEY_IS_CHANGE_PASSWORD, false);
        mSaveButton = (Button) findViewById(R.id.wallet_password_submit);
        phoneNumTextView = ((TextView) findViewById(R.id.wallet_editbinding_num));
        phoneVerifyCodeEditText = (EditText) findViewById(R.id.wallet_editbinding_smscode);
        getVerifyCodeButton = ((Button) findViewById(R.id.wallet_editbinding_get));
        oldPassWordEditText = (EditText) findViewById(R.id.wallet_old_password);
        clearOldPasswordBtn = (ImageView) findViewById(R.id.delete_old_password);
        // The old-password row and its divider are made visible only in change mode; in set mode
        // they are left untouched here.
        if(isChangePassword){
            findViewById(R.id.old_password_div).setVisibility(View.VISIBLE);
            ((View)oldPassWordEditText.getParent()).setVisibility(View.VISIBLE);
        }

        mPassWordEditText = (EditText) findViewById(R.id.wallet_password_one);
        mPassWordConfirmEditText = (EditText) findViewById(R.id.wallet_password_two);
        
        // Sets save's initial enabled state before any watcher runs; submitState does not use the
        // clear buttons, which are still unassigned here.
        submitState();
        
        mClearPasswordButton = (ImageView) findViewById(R.id.deletepassword);
        mClearPasswordConfirmButton = (ImageView) findViewById(R.id.deleteRepassword);

    }

    @Override
    protected void initListener() {
        mSaveButton.setOnClickListener(this);
        getVerifyCodeButton.setOnClickListener(this);
        clearOldPasswordBtn.setOnClickListener(this);
        
        mClearPasswordButton.setOnClickListener(this);
        mClearPasswordConfirmButton.setOnClickListener(this);
        // Each watcher recomputes save enablement after every edit. The two new-password watchers
        // also store the text and show their clear icon only when the field is non-empty.
        mPassWordEditText.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) { }
            
            @Override
            public void afterTextChanged(Editable s) {
                mPassword = s.toString();
                if(mPassword.length() > 0){
                    mClearPasswordButton.setVisibility(View.VISIBLE);
                }else{
                    mClearPasswordButton.setVisibility(View.GONE);
                }
                submitState();
            }
        });
        
        mPassWordConfirmEditText.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) { }
            
            @Override
            public void afterTextChanged(Editable s) {
                mPaswordConfirm = s.toString();
                if(mPaswordConfirm.length() > 0){
                    mClearPasswordConfirmButton.setVisibility(View.VISIBLE);
                }else{
                    mClearPasswordConfirmButton.setVisibility(View.GONE);
                }
                submitState();
            }
        });
        
        // The old-password text is not cached; changePassword reads it straight from the view.
        oldPassWordEditText.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) { }
            
            @Override
            public void afterTextChanged(Editable s) {
                submitState();
            }
        });
        
        phoneVerifyCodeEditText.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) { }
            
            @Override
            public void afterTextChanged(Editable s) {
                submitState();
            }
        });

    }
    
    @Override
    protected void initSDKTitleBar() {
        // Depends on isChangePassword, so the title is right only if initView has already read the
        // extra.
        if (isChangePassword){
            TITLE = BaseApplication.getAppContext().getString(R.string.pay_ali_pay_sdk_title_change_pwd);
        }else{
            TITLE = BaseApplication.getAppContext().getString(R.string.pay_ali_pay_sdk_title_set_pwd);
        }
        if (this.hasSDKTitleBar()) {
            this.getSDKTitleBar().setTitle(TITLE);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {        
        // Shows the bound phone through StringHelper.replacePhoneStr. The timer is created here,
        // so get-code taps rely on initData having run, and onDestroy null-checks it.
        phoneNumTextView.setText(StringHelper.replacePhoneStr(WalletCreator.getWalletController().getBindPhone()));
        timer = new MyCountDownTimer(60000, 1000);
    }
    

    @Override
    public void onLeftClicked() {
        // The title-bar left button asks for confirmation with a per-mode message, the same as the
        // back key.
        if (isChangePassword){
            showExitDialog(BaseApplication.getAppContext().getString(R.string.pay_ali_pay_sdk_pwd_left_tip));
        }else{
            showExitDialog(BaseApplication.getAppContext().getString(R.string.pay_ali_pay_sdk_pwd_exit_tip));
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wallet_password_submit) {
            // Save runs the format and match checks first, and only on success is the request for
            // the current mode sent.
            if (checkInput()) {
                if (isChangePassword){
                    changePassword();
                }else{
                    setPassword();
                }

            }
        } else if (id == R.id.deletepassword) {
            // Setting empty text fires the watcher, which hides the clear icon and disables save.
            mPassWordEditText.setText("");
        } else if (id == R.id.deleteRepassword) {
            mPassWordConfirmEditText.setText("");
        } else if (id == R.id.delete_old_password){
            oldPassWordEditText.setText("");
        }else if (id == R.id.wallet_editbinding_get) {
            // Starts the countdown and disables the button before sending, so repeat taps can't
            // send again during the 60 s wait; onFinish re-enables it.
            timer.start();
            getVerifyCodeButton.setEnabled(false);
            if (isChangePassword){
                sendChangePasswordVerifyCode();
            }else{
                sendSetPasswordVerifyCode();
            }
        }
    }
    
    protected void sendSetPasswordVerifyCode() {
        // Shows progress; both result paths go to the shared handlers, which hide it.
        PaySupport.showProgress(WalletSetPasswordActivity.this);
        WalletCreator.getWalletController().getSetPasswordVerifyCode(new VipAPICallback() {

            @Override
            public void onSuccess(Object response) {
                onSendVerifyCodeSuccess(response);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                onSendVerifyCodeFailed(apiStatus);
            }
        });
    }
    protected void sendChangePasswordVerifyCode(){
        PaySupport.showProgress(WalletSetPasswordActivity.this);
        WalletCreator.getWalletController().getChangePasswordVerifyCode(new VipAPICallback() {

            @Override
            public void onSuccess(Object response) {
                onSendVerifyCodeSuccess(response);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                onSendVerifyCodeFailed(apiStatus);
            }
        });
    }
    
    protected void setPassword() {
        PaySupport.showProgress(WalletSetPasswordActivity.this);
        // The new password goes through Md5Util.makeMd5Sum before it is handed to the controller.
        // mVerifyCode is the value last read by submitState.
        WalletCreator.getWalletController().setPassword(Md5Util.makeMd5Sum(new String(mPassword).getBytes()),
                mVerifyCode, new VipAPICallback() {

                    @Override
                    public void onSuccess(Object response) {
                        PaySupport.hideProgress(WalletSetPasswordActivity.this);
                        PaySupport.showTip(WalletSetPasswordActivity.this, "设置密码成功");
                        // Success closes the screen; failure keeps it open with the entered values
                        // so the user can retry.
                        finish();
                    }

                    @Override
                    public void onFailed(VipAPIStatus apiStatus) {
                        PaySupport.hideProgress(WalletSetPasswordActivity.this);
                        PaySupport.showError(WalletSetPasswordActivity.this, apiStatus.getMessage());
                    }
                });
    }

    protected void changePassword() {
        PaySupport.showProgress(WalletSetPasswordActivity.this);
        // Old and new passwords are each passed through Md5Util.makeMd5Sum, and the old one is
        // read straight from its field.
        WalletCreator.getWalletController().changePassword(Md5Util.makeMd5Sum(
                new String(oldPassWordEditText.getText().toString()).getBytes()),
                Md5Util.makeMd5Sum(new String(mPassword).getBytes()),
                mVerifyCode, new VipAPICallback() {

                    @Override
                    public void onSuccess(Object response) {
                        PaySupport.hideProgress(WalletSetPasswordActivity.this);
                        PaySupport.showTip(WalletSetPasswordActivity.this, getString(R.string.pay_ali_pay_sdk_change_pwd_success_toast));
                        finish();
                    }

                    @Override
                    public void onFailed(VipAPIStatus apiStatus) {
                        PaySupport.hideProgress(WalletSetPasswordActivity.this);
                        PaySupport.showError(WalletSetPasswordActivity.this, apiStatus.getMessage());
                    }
                });
    }
    
    protected void onSendVerifyCodeSuccess(Object response) {
        PaySupport.hideProgress(WalletSetPasswordActivity.this);
        PaySupport.showTip(WalletSetPasswordActivity.this, getString(R.string.pay_ali_pay_verify_code_send_success_toast));
    }
    
    protected void onSendVerifyCodeFailed(VipAPIStatus apiStatus) {
        PaySupport.hideProgress(WalletSetPasswordActivity.this);
        PaySupport.showError(WalletSetPasswordActivity.this, apiStatus.getMessage());
        // CountDownTimer.cancel does not call onFinish, so it is called by hand to re-enable the
        // button and restore its label at once.
        timer.cancel();
        timer.onFinish();
    }
    
    protected void showExitDialog(String tip) {
        CustomDialogBuilder builder = new CustomDialogBuilder(this);
        // The left button confirms and finishes the screen; the right button has no listener of
        // its own.
        builder.text(tip)
                .leftBtn(BaseApplication.getAppContext().getString(R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WalletSetPasswordActivity.this.finish();
                    }
                })
                .rightBtn(BaseApplication.getAppContext().getString(R.string.cancel), null).build().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Back is consumed (returns true), so it doesn't close the screen directly; only the
        // dialog's confirm finishes it. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if(isChangePassword){
                showExitDialog(BaseApplication.getAppContext().getString(R.string.pay_ali_pay_sdk_pwd_left_tip));
            }else{
                showExitDialog(BaseApplication.getAppContext().getString(R.string.pay_ali_pay_sdk_pwd_exit_tip));
            }
            flag = true;
        }
        else{
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;

    }
    
    /**
     * Runs on a save tap: format first, then equality with the confirm field, with one toast per
     * failure. Example: "abc123" with confirm "abc124" passes the format but fails the match.
     */
    protected boolean checkInput() {
        boolean result = false;
        if (checkPassword(mPassword)){
            if ( mPassword.equals( mPaswordConfirm)){
                result = true;
            }
            else{
                Toast.makeText(getApplicationContext(), BaseApplication.getAppContext().getString(R.string.pay_ali_pay_invalidate_pwd_toast), Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(getApplicationContext(), BaseApplication.getAppContext().getString(R.string.pay_ali_pay_validate_pwd_toast), Toast.LENGTH_SHORT).show();
        }
        
       return result;
    }
    
    /**
     * Enables save when the old password (change mode only), both new-password fields and the
     * verify code are all non-empty; format and match are left to checkInput. It also refreshes
     * mVerifyCode as a side effect.
     */
    protected void submitState(){
        boolean isPass = true;

        if (isChangePassword){
            isPass = !TextUtils.isEmpty(WalletSetPasswordActivity.this.oldPassWordEditText.getText()
                    .toString());
        }
        String newPassWord = mPassWordEditText.getText().toString();
        String confirmPassWord = mPassWordConfirmEditText.getText().toString();
        mVerifyCode = phoneVerifyCodeEditText.getText().toString();
        if (isPass && !(TextUtils.isEmpty(newPassWord)) && !(TextUtils.isEmpty(confirmPassWord))
                && checkVerifyCode(mVerifyCode)) {
            mSaveButton.setEnabled(true);
        } else {
            mSaveButton.setEnabled(false);
        }
    }

    /** 验证码检验 */
    protected boolean checkVerifyCode(String verifyCode) {
        // Only non-emptiness is checked; there is no length or content check here.
        return !(TextUtils.isEmpty(verifyCode));
    }
    
    /**
     * Accepts 6 to 20 ASCII letters and digits that are neither all digits nor all letters, and
     * null gives false. Examples: "123456" and "abcdef" fail, "abc123" passes, and "abc12" fails
     * on length.
     */
    protected boolean checkPassword(String password) {
    	boolean flag = false;
        try
        {
            if(password != null){
            	final String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$";
            	Pattern p = Pattern.compile(regex);
            	Matcher m = p.matcher(password);
            	flag = m.matches();
            }
        }
        catch(Exception e)
        {
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so no tick touches the button after the screen is destroyed; timer
        // is null if initData never ran.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Inner class so that ticks can update the get-code button directly.
     */
    protected class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left through integer division; for example, 42500 ms left shows
            // 42.
            WalletSetPasswordActivity.this.getVerifyCodeButton.setText(getString(R.string.wallet_verifysms_wait, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Runs on normal expiry and also when called by hand after a failed send.
            WalletSetPasswordActivity.this.getVerifyCodeButton.setEnabled(true);
            WalletSetPasswordActivity.this.getVerifyCodeButton.setText(R.string.wallet_edit_getsms);
        }
    }
}

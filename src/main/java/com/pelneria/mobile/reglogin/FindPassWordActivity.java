/*
 * Runs the password-reset screen: FindPassWordManager is built in initContentView with the phone,
 * password, confirm and SMS-code fields plus the submit and send-code buttons, and it reports each
 * outcome through mIFindPasswordListener. A result code of 0 ends the activity with RESULT_OK for
 * the caller that started it for a result. A result code of 1030 starts a 60-second countdown that
 * locks the send-code button. The show-password switch toggles both password fields between plain
 * and masked text, and onDestroy cancels any running countdown.
 */
package com.pelneria.mobile.reglogin;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.reglogin.FindPassWordManager;
import com.pelneria.mobile.commons.reglogin.IFindPasswordListener;
import com.pelneria.mobile.commons.view.LFSlipPwdView;
import com.britenix.lafaso.R;

public class FindPassWordActivity extends BasicActivity{

	private EditText mEditPassword;
	private EditText mEditRePassword;
	private TextView mPhoneClear;
	private TextView mPwdClear;
	private TextView mRePwdClear;
    private TextView mSubmitButton;

    private EditText mEdtSms = null;
    private TextView mGetSMS = null;
    private final int TIMERDELAY = 60; //定时器时间
    private FindPassWordManager mFindPassWordManager;
    private LFSlipPwdView mSlipPwdView;
    private CountDownTimer mCountDownTimer;
    
    private TextView valideCode;
    
	/**
	 * Shared callback for both the send-code and the submit requests; every branch first closes
	 * the progress dialog, and success codes other than 0 and 1030 leave the screen unchanged.
	 */
	private IFindPasswordListener mIFindPasswordListener = new IFindPasswordListener() {
		
		@Override
		public void onFindPwdSuccess(int aCode) {
			dismissDlg();
			if (0 == aCode) {
				setResult(RESULT_OK);
				FindPassWordActivity.this.finish();
			} else if (1030 == aCode){
				// 验证码已发送，开始倒计时
				mCountDownTimer = new CountDownTimer(60000, 1000) {

					// Runs about once per second for 60000 ms; the remaining time is shown in
					// whole seconds, so 59400 ms left displays as 59. Clickable is forced off on
					// every tick so a new code cannot be requested while counting down.
					@Override
					public void onTick(long millisUntilFinished) {
						mGetSMS.setTextColor(getResources().getColor(
								R.color.color_f50050));
						mGetSMS.setClickable(false);
						mGetSMS.setText(getString(
								R.string.register_time, millisUntilFinished / 1000));
						valideCode.setText(R.string.register_tip3);
					}

					@Override
					public void onFinish() {

						// Once the 60 seconds are over, the button is clickable again and both its
						// label and the tip text return to their retry wording.
						mGetSMS.setTextColor(getResources().getColor(
								R.color.color_f50050));
						mGetSMS.setClickable(true);
						mGetSMS.setText(getString(R.string.mylafaso_bindPhone_text_verifi_again));
						
						valideCode.setText(R.string.register_tip);
					}

				}.start();
			}
		}

		@Override
		public void onFindPwdError(int aCode, String aMsg) {
			// A failure only closes the progress dialog and shows the message; the fields and any
			// running countdown stay as they were.
			dismissDlg();
			showErrorDialog(aMsg);
		}
	};



	@Override
	public void handleCreate() {
		
		setTitleRightVisibility(View.GONE);
		setTitleContent(R.string.find_pwd);
		
	}

	@Override
	public View initContentView() {
		// The manager must exist before the bind calls below, and it is given the listener so its
		// results come back to this activity.
		mFindPassWordManager = new FindPassWordManager(this,
				mIFindPasswordListener);
		View aView = LayoutInflater.from(this).inflate(
				R.layout.find_password_bak, null, false);
		EditText editPhoneNum = (EditText) aView
				.findViewById(R.id.et_phone_name);
		mEditPassword = (EditText) aView.findViewById(R.id.et_pwd);
		mEditRePassword = (EditText) aView.findViewById(R.id.et_confirm);
		mPhoneClear = (TextView) aView.findViewById(R.id.tv_phone_clear);
		mPwdClear = (TextView) aView.findViewById(R.id.tv_pwd_clear);
		mRePwdClear = (TextView) aView.findViewById(R.id.tv_pwd2_clear);
		mEdtSms = (EditText) aView.findViewById(R.id.et_sms);
		mGetSMS = (TextView) aView.findViewById(R.id.send_sms);
        mSubmitButton = (TextView) aView.findViewById(R.id.submit_button);
        valideCode = (TextView) aView.findViewById(R.id.register_tip);

		// Each field and button is registered with the manager under its own number, which the
		// manager uses to tell them apart; the SMS field has no clear button, so null is passed
		// for it.
		mFindPassWordManager.bindEditText(editPhoneNum, mPhoneClear, 6);
		mFindPassWordManager.bindEditText(mEditPassword, mPwdClear, 4);
		mFindPassWordManager.bindEditText(mEditRePassword, mRePwdClear, 5);
		mFindPassWordManager.bindEditText(mEdtSms, null, 7);

		mFindPassWordManager.bindButton(mSubmitButton, 34);
		mFindPassWordManager.bindButton(mGetSMS, 33);
		mSlipPwdView = (LFSlipPwdView) aView.findViewById(R.id.tv_show_password);
		mSlipPwdView.setSlipOnOffClick(new LFSlipPwdView.ISlipOnOffClick() {

			@Override
			public void OnOpen() {

				mEditPassword
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				mEditRePassword
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				// Swapping the transformation method can move the caret, so setSelection places it
				// back at the end and refreshes the clear buttons.
				setSelection();
			}

			@Override
			public void OnClose() {

				mEditPassword
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				mEditRePassword
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				setSelection();
			}
		});
		return aView;
	
	}

	@Override
	protected void customOnClick(View v) {
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so no later tick updates the views of a destroyed activity.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
			mCountDownTimer = null;
		}
		super.onDestroy();
	}

	/**
	 * For each password field: when unfocused its clear button is hidden; when focused and
	 * non-empty the button is shown and the caret is moved to the end; a focused empty field
	 * leaves its button as it was.
	 */
	private void setSelection() {
		if (!mEditPassword.isFocused()) {
			mPwdClear.setVisibility(View.GONE);
		} else if (mEditPassword!= null && !TextUtils.isEmpty(mEditPassword.getText())) {
			mPwdClear.setVisibility(View.VISIBLE);
			mEditPassword.setSelection(mEditPassword.getText().length());
		}
		
		if (!mEditRePassword.isFocused()) {
			mRePwdClear.setVisibility(View.GONE);
		} else if (mEditRePassword!= null && !TextUtils.isEmpty(mEditRePassword.getText())) {
			mRePwdClear.setVisibility(View.VISIBLE);
			mEditRePassword.setSelection(mEditRePassword.getText().length());
		}
	}
}

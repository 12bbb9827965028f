/*
 * Re-confirms the signed-in user's password and then logs in again, closing the screen when the
 * login succeeds. On open, a secure check runs through the FDS view to get a session id.
 * Confirming calls doLogin, which checks the password, session id and captcha before calling
 * requestLogin. If no session exists yet, mLogin marks a pending login, and onFDSCheckSuccess
 * resumes it once the check completes. A failed login shows the server message and starts a new
 * secure check.
 */
package com.britenix.lafaso.returngoods.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.session.common.utils.Md5Util;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.common.views.FDSView;
import com.velrara.sdk.uilib.widget.password.PasswordEditor;
import com.britenix.lafaso.R;
import com.britenix.lafaso.sdkwrapper.BaseActivityWrapper;
import com.britenix.lafaso.session.control.LFSessionController;
import com.britenix.lafaso.session.model.request.LFLoginParam;
import com.britenix.lafaso.session.utils.DesEncrypt;
import com.britenix.lafaso.utils.StringUtils;

public class ReturnGoodsValidateActivity extends BaseActivityWrapper implements FDSView.IFdsObserver{
	
	private PasswordEditor mPassowrdEditor;
	private TextView mForgetPwTv;
	private TextView mErrorTv;
	private FDSView mFDSView;
	/**
	 * True only while a login waits for a secure-check session. doLogin sets it and
	 * onFDSCheckSuccess consumes it.
	 */
	private boolean mLogin = false;
	private String mOrderId;
	private Button mConfimButton;
	
	@Override
	protected int provideLayoutResId() {
		return R.layout.return_add_validate;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mPassowrdEditor = (PasswordEditor) findViewById(R.id.return_goods_validate_password);
		mPassowrdEditor.setShowPasswordModel(false);
		mForgetPwTv = (TextView) findViewById(R.id.return_goods_validate_forgetpassword);
		mErrorTv = (TextView) findViewById(R.id.return_goods_validate_error);
		mConfimButton = (Button) findViewById(R.id.return_goods_validate_confirm_button);
		mFDSView = new FDSView("LOGIN", this,findViewById(R.id.secure_check_layout));
		mOrderId = getIntent().getStringExtra("order_id");
	}

	@Override
	protected void initListener() {
		mFDSView.setObserve(this);
		mForgetPwTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SessionCreator.getSessionFlow().enterFindPassword(
						ReturnGoodsValidateActivity.this);
			}
		});
		mConfimButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doLogin();
			}
		});
		mPassowrdEditor.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The button is only ever enabled here and never disabled again when the text is
				// cleared, so doLogin still has to reject a blank password.
				if (StringUtils.isNotBlank(s.toString())) {
					mConfimButton.setEnabled(true);
					mErrorTv.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onLeftClicked() {
		finish();
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		// Starting the check on open usually gives a session id before the user confirms, so
		// doLogin can go straight to requestLogin.
		mFDSView.doSecureCheck();
		
	}
	
	@Override
	public void onFDSChange(boolean needcheck) {
		
	}

	@Override
	public void onFDSCheckSuccess() {
		// The flag is cleared before retrying, so only one later check success resumes the login.
		// The check started after a failed login sees false and does not resend on its own.
		if (mLogin) {
			mLogin = false;
			doLogin();
		}
	}
	
	@Override
	public void onFDSCheckFailed() {
		
	}
	
	protected void doLogin() {
		String pwd = mPassowrdEditor.getPassword();
		if (StringUtils.isNotBlank(pwd)) {
			// Outcomes in order: blank password shows a tip; no session id queues the login behind
			// a new check; a required but empty captcha shows the captcha tip; otherwise the
			// request is sent.
			if (!TextUtils.isEmpty(mFDSView.getSessionId())) {
				if (mFDSView.isNeedCheck()
						&& TextUtils.isEmpty(mFDSView.getCaptchaCode())) {
					mErrorTv.setVisibility(View.VISIBLE);
					mErrorTv.setText(getString(R.string.session_fds_input_captcha_tips));
				} else {
					requestLogin();
				}
			} else {
				// no secure-check session yet: run the check first, then log in on success
				mLogin = true;
				mFDSView.doSecureCheck();
			}

		} else {
			mErrorTv.setVisibility(View.VISIBLE);
			mErrorTv.setText(getString(R.string.session_login_validate_login_fail_tips3));
			mPassowrdEditor.requestFocus();
		}
	}

	protected void requestLogin() {
		PaySupport.showProgress(this);
		String password = mPassowrdEditor.getPassword();
		LFLoginParam param = new LFLoginParam();
		param.setCaptchaCode(mFDSView.getCaptchaCode());
		// The user name comes from the stored access token, so this screen expects a user who is
		// already signed in.
		param.setUserName(UserEntityKeeper.readAccessToken().getUserName());
		// The password is sent in two forms: an MD5 sum of its bytes in the default charset, and a
		// DES-encrypted copy using EDS_KEY.
		param.setPassword(Md5Util.makeMd5Sum(password.getBytes()));
		param.setSessionId(mFDSView.getSessionId());
		try {
			param.setDesPassword(DesEncrypt.encrypt(password, EDS_KEY));
		} catch (Exception e) {
			// If encryption throws, desPassword is left unset and the request is still sent.
			e.printStackTrace();
		}
		param.setSource(SessionSupport.getSource());
		LFSessionController controller = (LFSessionController)SessionCreator.getSessionController();
		controller.login(param, new VipAPICallback() {

			@Override
			public void onSuccess(Object data) {
				PaySupport.hideProgress(ReturnGoodsValidateActivity.this);
				finish();
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				PaySupport.hideProgress(ReturnGoodsValidateActivity.this);
				mErrorTv.setVisibility(View.VISIBLE);
				mErrorTv.setText(status.getMessage());
				mLogin = false;
				// mLogin is reset so that this new check's success does not resend the login by
				// itself; the user must confirm again.
				mFDSView.doSecureCheck();
			}
		});
	}
	
	public static final String EDS_KEY = "<DES_KEY>";
	
}

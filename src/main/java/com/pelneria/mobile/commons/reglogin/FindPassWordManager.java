/*
 * Runs the find-password screen. Views registered through bindEditText and bindButton get shared
 * click, touch and focus listeners, and the two buttons start either a verification-code request
 * or the final password reset. Both paths validate input into mCheckInfoMsg and check the network,
 * then send a request through DataServer with mHandler. Its finished message reaches complete(),
 * which turns it into a success or error callback on the listener. Message 23 raises the progress
 * dialog before work starts, and each exit path sends 24 to hide it. Views must be bound before
 * any click or register() call, because the handlers dereference the stored fields.
 */
package com.pelneria.mobile.commons.reglogin;

import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.utils.InputMethedUtils;
import com.pelneria.mobile.commons.utils.NetUtils;
import com.pelneria.mobile.commons.utils.Tools;
import com.pelneria.mobile.commons.view.LFTextWatcher;
import com.britenix.lafaso.R;

import java.io.UnsupportedEncodingException;

/**
 * 找回密码Activity中的逻辑管理类
 */
public class FindPassWordManager {

	private BasicActivity mContext;
	private IFindPasswordListener mIFindPwdListener;
	private final int mUserMaxLength = 20;
	/**
	 * When false, register() reports code 771 without showing the dialog or sending a request.
	 */
	private boolean mChoose = true;
	/**
	 * Set by checkMobile and checkFindPwdInfo only when a check fails, then reported with code
	 * 768; after a passing check it still holds the previous message.
	 */
	private String mCheckInfoMsg;

	/**
	 * Filled by bindEditText and null until bound.
	 */
	private EditText mEdtPassword, mEdtConfirmPassword, mEdtMobile, mEdtSms;
	/**
	 * Filled by bindButton; onClick matches the clicked view by identity against these.
	 */
	private View mTvSMS, mSubmitButton;
	private TextView mTvPwdClear, mTvConfirmPwdClear, mTvMobileClear;
	
	/**
	 * Message 23 shows the progress dialog, 24 hides it, and MSG_WHAT_DATA_DONE carries a finished response to
	 * complete(). Created without a Looper, so the manager must be built on a thread that has one.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message aMsg) {
			super.handleMessage(aMsg);
			switch (aMsg.what) {
			case 23:
				showProgressDialog();
				break;
			case 24:
				dismissProgressDialog();
				break;
			case DataServer.MSG_WHAT_DATA_DONE:
				complete(aMsg.obj);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Rejects a whole insertion when the GB18030 byte length of the current text plus the inserted
	 * text exceeds mUserMaxLength (20); ASCII counts 1 byte and common Chinese characters 2. For
	 * example, 18 bytes present plus two Chinese characters (4 bytes) gives 22, so nothing is
	 * inserted. The whole dest is counted, including any span being replaced, and returning source
	 * unchanged accepts it.
	 */
	InputFilter mInputFilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			try {
				int destLen = dest.toString().getBytes("GB18030").length;
				int sourceLen = source.toString().getBytes("GB18030").length;

				if (destLen + sourceLen > mUserMaxLength) {
					source = "";
				}
			} catch (UnsupportedEncodingException e) {
				// If the charset is unavailable, every insertion is rejected.
				e.printStackTrace();
				source = "";
			}

			return source;
		}
	};
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
				// Clear buttons empty their own field. The SMS button shows the dialog first;
				// getPhoneVerification sends 24 on its failure paths, and on success the dialog
				// stays up until complete().
				if (v == mTvPwdClear) {
					mEdtPassword.setText("");
				} else if (v == mTvConfirmPwdClear) {
					mEdtConfirmPassword.setText("");
				} else if (v == mTvMobileClear) {
					mEdtMobile.setText("");
				} else if (v == mTvSMS) {
	        		mHandler.sendEmptyMessage(23);
	        		getPhoneVerification(mEdtMobile.getText().toString().trim());
	        		mEdtSms.requestFocus();
	        		InputMethedUtils.showInputMethod(mContext, null,false);
	        	} else if(v == mSubmitButton) {
	        		InputMethedUtils.showInputMethod(mContext, null,false);
	        		register();
	        	}
		}
	};

	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

				// On finger lift, shows the touched field's clear button only if the field holds
				// non-blank text, and hides the other two; all three clear views must already be
				// bound, or setVisibility on null throws.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (v == mEdtMobile) {
						mTvPwdClear.setVisibility(View.GONE);
						mTvConfirmPwdClear.setVisibility(View.GONE);
	
						String mobile = mEdtMobile.getText().toString().trim();
						if (mobile == null || "".equals(mobile)) {
							mTvMobileClear.setVisibility(View.GONE);
						} else {
							mTvMobileClear.setVisibility(View.VISIBLE);
						}
					} else if (v == mEdtPassword) {
						mTvConfirmPwdClear.setVisibility(View.GONE);
						mTvMobileClear.setVisibility(View.GONE);	
						
						String pas = mEdtPassword.getText().toString().trim();				
						if (pas == null || "".equals(pas)) {
							mTvPwdClear.setVisibility(View.GONE);
						} else {
							mTvPwdClear.setVisibility(View.VISIBLE);
						}					
					} else if (v == mEdtConfirmPassword) {
						mTvPwdClear.setVisibility(View.GONE);
						mTvMobileClear.setVisibility(View.GONE);
						
						String confirm = mEdtConfirmPassword.getText().toString().trim();
						if (confirm == null || "".equals(confirm)) {
							mTvConfirmPwdClear.setVisibility(View.GONE);
						} else {
							mTvConfirmPwdClear.setVisibility(View.VISIBLE);
						}
					}
				}

			// Returning false lets the EditText still handle the touch itself, such as taking
			// focus and placing the cursor.
			return false;
		}
	};

	/**
	 * 构造函数
	 * @param aContext 环境变量
	 * @param aIRegisterListener 找回密码接口回调类
	 */
	public FindPassWordManager(BasicActivity aContext, IFindPasswordListener aIRegisterListener) {
		// Only the listener is checked; a null context fails later when string resources are read.
		if (aIRegisterListener == null) {
			throw new NullPointerException();
		} else {
			mContext = aContext;
			mIFindPwdListener = aIRegisterListener;
		}
	}
	/**
	 * 提交找回密码方法
	 */
	public void register() {
		// The dialog is shown first, so each failure branch sends 24 before calling back; on the
		// request path 24 comes from complete().
		if (mChoose) {
			mHandler.sendEmptyMessage(23);
			String phoneNum = mEdtMobile.getText().toString().trim();
			String pwd = mEdtPassword.getText().toString().trim();
			String rePwd = mEdtConfirmPassword.getText().toString().trim();
			String verificationCode = mEdtSms.getText().toString().trim();
			boolean check = checkFindPwdInfo(phoneNum, pwd, rePwd, verificationCode);
			if (check) {
				// Network loss is reported as 769, and failed validation as 768 with
				// mCheckInfoMsg.
				if (NetUtils.isNetConnected(DataServer.getLFApplication())) {
					requestRegister(phoneNum, pwd, rePwd, verificationCode);
				} else {
					mHandler.sendEmptyMessage(24);
					mIFindPwdListener
							.onFindPwdError(769,
									mContext.getResources().getString(
											R.string.not_net_connect_err));
				}
			} else {
				mHandler.sendEmptyMessage(24);
				mIFindPwdListener.onFindPwdError(
						768, mCheckInfoMsg);
			}
		} else {
			mIFindPwdListener.onFindPwdError(
					771, mContext.getResources().getString(
							R.string.error_help));
		}
	}
	/**
	 * 发起找回密码请求
	 * @param phoneNum 用户电话
	 * @param pwd 用户密码
	 * @param rePwd 用户再输一遍密码
	 * @param verificationCode 验证码
	 */
	public void requestRegister(String phoneNum, String pwd, String rePwd,
			String verificationCode) {
		// Does no validation or network check itself; register() does those first. DataServer is
		// handed mHandler, whose MSG_WHAT_DATA_DONE case routes the result to complete().
		FindPasswordRequest request=new FindPasswordRequest(RegLoginConstant.REQUEST_URL_FIND_PASSWORD);
		request.phoneNum=phoneNum;
		request.password1=pwd;
		request.password2=rePwd;
		request.verificationCode=verificationCode;
		//发起找回密码请求
		DataServer.asyncGetData(request, FindPasswordResponse.class, mHandler);
	}
	
	/**
	 * 发送获取验证码的请求
	 * @param aMobile 电话号
	 */
	public final void getPhoneVerification(String aMobile){
		// Unlike register(), this never sends 23; the SMS click handler does that first, so the 24
		// sent on failure here closes that dialog.
		boolean check=checkMobile(aMobile);
		if(check){
			if (NetUtils.isNetConnected(DataServer.getLFApplication())) {
				requestPhoneVerification(aMobile);
			} else {
				mHandler.sendEmptyMessage(24);
				mIFindPwdListener.onFindPwdError(769,
						mContext.getResources().getString(R.string.not_net_connect_err));
			}
		}else{
			mHandler.sendEmptyMessage(24);
			mIFindPwdListener.onFindPwdError(
					768, mCheckInfoMsg);
		}
	}
	/**
	 * 发起获取验证码请求
	 * @param aMobile 电话号
	 */
	public void requestPhoneVerification(String aMobile) {
		CheckVerificationRequest request = new CheckVerificationRequest(RegLoginConstant.REQUEST_URL_PHONECODE);
		request.phoneNum = aMobile;
		request.code = 2;
		DataServer.asyncGetData(request, CheckVerificationResponse.class, mHandler);
	}
	
	/**
	 * 返回请求完成的结果
	 * @param aObj
	 */
	private void complete(Object aObj) {
		// Hides the dialog for every result, including objects of neither response type, which
		// then get no callback.
		mHandler.sendEmptyMessage(24);
		if (aObj instanceof CheckVerificationResponse) {
			CheckVerificationResponse rs = (CheckVerificationResponse) aObj;
			// 1003, 1021 and 1022 take the same path as the default, passing the server's code and
			// msg to onFindPwdError; only 1030 reports success.
			switch (rs.code) {
			case 1003:
			case 1021:
			case 1022:
				mIFindPwdListener.onFindPwdError(rs.code, rs.msg);
				break;
			case 1030:
				mIFindPwdListener.onFindPwdSuccess(1030);
				break;
			default:
				mIFindPwdListener.onFindPwdError(rs.code, rs.msg);
				break;
			}
		}else if (aObj instanceof FindPasswordResponse) {
			FindPasswordResponse rs = (FindPasswordResponse) aObj;
			// Only code 0 is success for the final reset.
			switch (rs.code) {
			case 0:
				mIFindPwdListener.onFindPwdSuccess(0);
				break;
			default:
				mIFindPwdListener.onFindPwdError(rs.code, rs.msg);
				break;
			}
		}
	}
	
	/**
	 * 检查电话的方式
	 * @param aMobile 电话号
	 */
	public boolean checkMobile(String aMobile) {
		boolean res = false;
		// An empty string fails as a missing number; anything else must satisfy
		// Tools.matchUID_Phone.
		if ("".equals(aMobile) || "" == aMobile) {
			mCheckInfoMsg = mContext.getResources().getString(
					R.string.error_info_mobile_null);
		} else if (!Tools.matchUID_Phone(aMobile)) {
			mCheckInfoMsg = mContext.getResources().getString(
					R.string.error_info_mobile_error);
		} else {
			res = true;
		}
		return res;
	}

	/**
	 * 检查用户名和密码是否合法
	 * @param phoneNum 用户电话
	 * @param pwd 用户密码
	 * @param rePwd 用户密码重方式
	 * @param code 验证码
	 * @return 是否合法
	 */
	private boolean checkFindPwdInfo(String phoneNum, String pwd, String rePwd, String code) {
		// Checks run in order and stop at the first failure, whose message lands in mCheckInfoMsg:
		// phone empty or malformed; password empty, outside the bounds 6 and 16 given to
		// Tools.testLength, or failing Tools.checkPwdValide; confirmation differing; then empty
		// code. For example, a password that passes its checks with the confirmation "abc124"
		// against "abc123" yields error_info_repassword_tip.
		boolean res = false;
		if (TextUtils.isEmpty(phoneNum)) {
			mCheckInfoMsg = mContext.getResources().getString(
					R.string.error_info_mobile_null);
		} else if (!Tools.matchUID_Phone(phoneNum)) {
			mCheckInfoMsg = mContext.getResources().getString(
					R.string.error_info_mobile_error);
		} else if (TextUtils.isEmpty(pwd)) {
			mCheckInfoMsg = mContext.getResources().getString(
					R.string.error_info_password_first);
		} else if (!Tools.testLength(pwd, 6, 16)) {
			mCheckInfoMsg = mContext.getResources().getString(
					R.string.error_info_password_third);
		} else if (!Tools.checkPwdValide(pwd)) {
			mCheckInfoMsg = mContext.getResources().getString(
					R.string.error_info_password_rule);
		} else if (rePwd == null || !pwd.equals(rePwd)) {
			mCheckInfoMsg = mContext.getResources().getString(
					R.string.error_info_repassword_tip);
		} else if (TextUtils.isEmpty(code)) {
			mCheckInfoMsg = mContext.getResources().getString(
					R.string.verification_null);
		} else {
			res = true;
		}
		return res;
	}
	
	/**
	 * 绑定editText
	 * @param aEditText
	 * @param aTvClear
	 * @param aEtType
	 */
	public void bindEditText(EditText aEditText, TextView aTvClear, int aEtType) {
		// Type 4 is the password field, 5 the confirmation, 6 the mobile number and 7 the
		// verification-code field; other types store nothing but still get the listeners below.
		if (4 == aEtType) {
				mEdtPassword = aEditText;
				mTvPwdClear = aTvClear;
		} else if(5 == aEtType) {
				mEdtConfirmPassword = aEditText;
				mTvConfirmPwdClear = aTvClear;
		} else if(6 == aEtType) {
				mEdtMobile = aEditText;
				mTvMobileClear = aTvClear;
		} else if(7 == aEtType) {
				mEdtSms = aEditText;
		}
		// The touch listener is always attached, but text, focus and clear-click listeners only
		// when a clear view is given, so a field bound without one gets none of them.
		aEditText.setOnTouchListener(mOnTouchListener);
		if (aTvClear != null) {
			aEditText.addTextChangedListener(new LFTextWatcher(aEditText, aTvClear));
			// LFOnFocusChange hides the clear view when the field loses focus.
			aEditText.setOnFocusChangeListener(new LFOnFocusChange(aTvClear));
			aTvClear.setOnClickListener(mOnClickListener);
		}
	}
	/**
	 * 绑定Button
	 * @param aView
	 * @param aBtnType
	 */
	public void bindButton(View aView, int aBtnType) {
		// 33 binds the get-code button and 34 the submit button; other views still get the click
		// listener, which then matches nothing.
		if(33 == aBtnType){
			mTvSMS = aView;
		}else if(34 == aBtnType){
			mSubmitButton = aView;
		}
		aView.setOnClickListener(mOnClickListener);
	}
	
	/**
	 * 显示进度条
	 */
    private void showProgressDialog(){
        // mContext is declared as BasicActivity, so the instanceof test only screens out null.
        if(mContext!=null && mContext instanceof BasicActivity){
        	mContext.showProgress();
        }       
    }
    
    /**
     * 消去进度条
     */
    private void dismissProgressDialog(){
        if(mContext!=null && mContext instanceof BasicActivity ){  
        	mContext.dismissProgress();
        }
    }
    
}

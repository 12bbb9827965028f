/*
 * Wires the log-in screen's views and drives the request cycle. The bind calls must come before
 * login, which reads the bound fields, checks them, passes the password through Tools.signUnionMD5
 * and sends a LoginRequest through DataServer; every answer comes back to mHandler on the main
 * thread. The first refused log-in reveals the captcha row and fetches a captcha, whose answer
 * stores the loginid that later log-ins and captcha refreshes send back. A success saves the
 * account and the remember choice, and the remembered name fills the name field the next time it
 * is bound.
 */
package com.pelneria.mobile.commons.reglogin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britenix.lafaso.R;
import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.commons.data.BasicRequest;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.utils.PreferUtils;
import com.pelneria.mobile.commons.utils.Tools;
import com.pelneria.mobile.commons.view.LFSlipView;
import com.pelneria.mobile.commons.view.LFTextWatcher;

/**
 * The log-in form: the name and password fields (each with its clear button), the captcha the
 * server asks for after failed tries, the "remember me" switch, and the request. A success saves the
 * account and tells the listener; a refusal tells it the server's reason.
 */
public class LoginManager {
	/**
	 * Both keys live in PreferUtils; remembering is on unless the user turned it off.
	 */
	private static final String PREFER_REMEMBER = "login_remember_account";
	private static final String PREFER_LAST_USER = "login_last_user";

	/** The log-in request: account, MD5 of the password, and the captcha with its id. */
	static class LoginRequest extends BasicRequest {
		public String userName;
		public String password;
		public String verificationCode;
		public String loginid;

		LoginRequest() {
			super(LFProperty.LOGINURL, "POST");
		}
	}

	private final Activity activity;
	private final ILoginListener listener;
	private EditText mEditUserName;
	private EditText mEditPassword;
	private RelativeLayout mVerifyLayout;
	private EditText mEditVerify;
	private ImageView mVerifyImage;
	private Bitmap mVerifyBitmap;
	private String mLoginId;
	private LFSlipView mRememberSwitch;

	/**
	 * The main looper, so the listener is always called on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Messages of any other kind are ignored.
			if (msg.what != DataServer.MSG_WHAT_DATA_DONE) {
				return;
			}
			if (msg.obj instanceof RegisterResponse) {
				onLoginAnswer((RegisterResponse) msg.obj);
			} else if (msg.obj instanceof VerificationResponse) {
				onVerification((VerificationResponse) msg.obj);
			} else if (msg.obj == null) {
				listener.onLoginError(-1, activity.getString(R.string.request_net_err));
			}
		}
	};

	public LoginManager(Activity activity, ILoginListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	/** type 3: the account field, 4: the password field. */
	public void bindEditText(EditText editText, TextView tvClear, int type, View.OnTouchListener touch) {
		if (3 == type) {
			mEditUserName = editText;
			// The last name comes back only while remembering is on, which it is by default.
			if (PreferUtils.getBoolean(PREFER_REMEMBER, true)) {
				editText.setText(PreferUtils.getString(PREFER_LAST_USER, ""));
			}
		} else if (4 == type) {
			mEditPassword = editText;
		}
		if (touch != null) {
			editText.setOnTouchListener(touch);
		}
		if (tvClear != null) {
			// The clear button is attached to both text changes and focus changes.
			editText.addTextChangedListener(new LFTextWatcher(editText, tvClear));
			editText.setOnFocusChangeListener(new LFOnFocusChange(tvClear));
		}
	}

	/** The captcha row stays hidden until the server asks for it; tapping refresh gets a new one. */
	public void bindVerification(RelativeLayout layout, EditText editText, ImageView image, TextView refresh) {
		mVerifyLayout = layout;
		mEditVerify = editText;
		mVerifyImage = image;
		// Hidden until a refused log-in; login and onLoginAnswer read this visibility to decide
		// about the captcha.
		layout.setVisibility(View.GONE);
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestVerification();
			}
		});
	}

	public void bindRecordAccountGallery(LFSlipView slipView) {
		mRememberSwitch = slipView;
		slipView.setRememberStatus(PreferUtils.getBoolean(PREFER_REMEMBER, true));
	}

	public void login() {
		// The name is trimmed but the password is not, so spaces in a password count.
		String name = mEditUserName.getText().toString().trim();
		String password = mEditPassword.getText().toString();
		if (TextUtils.isEmpty(name)) {
			listener.onLoginError(-1, activity.getString(R.string.error_info_uid_first));
			return;
		}
		if (TextUtils.isEmpty(password)) {
			listener.onLoginError(-1, activity.getString(R.string.error_info_password_first));
			return;
		}
		LoginRequest request = new LoginRequest();
		request.userName = name;
		try {
			// A failure of the password step is reported with the exception's text, and nothing is
			// sent.
			request.password = Tools.signUnionMD5(password);
		} catch (Exception e) {
			listener.onLoginError(-1, e.toString());
			return;
		}
		// The captcha and loginid are sent only while the captcha row shows; then an empty code
		// stops the log-in.
		if (mVerifyLayout != null && mVerifyLayout.getVisibility() == View.VISIBLE) {
			String code = mEditVerify.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				listener.onLoginError(-1, activity.getString(R.string.verification_null));
				return;
			}
			request.verificationCode = code;
			request.loginid = mLoginId;
		}
		DataServer.asyncGetData(request, RegisterResponse.class, mHandler);
	}

	private void onLoginAnswer(RegisterResponse response) {
		// Success needs code 0 and at least one data entry; only the first entry is used.
		if (response.code == 0 && response.data != null && !response.data.isEmpty()) {
			RegisterResponse.RLTData data = response.data.get(0);
			LFAccountManager.saveAccountInfo(data.userId, data.userSign, data.username);
			LFAccountManager.setLogin(LFAccountManager.VALUE_LOGIN);
			// With no switch bound the account counts as remembered.
			boolean remember = mRememberSwitch == null || mRememberSwitch.getRememberStatus();
			LFAccountManager.setRemember(remember ? LFAccountManager.VALUE_DO_REMEMBER : LFAccountManager.VALUE_NOT_REMEMBER);
			PreferUtils.putBoolean(PREFER_REMEMBER, remember);
			// Turning remembering off also clears the stored name.
			PreferUtils.putString(PREFER_LAST_USER, remember ? mEditUserName.getText().toString().trim() : "");
			listener.onLoginSuccess();
		} else {
			// Only the first refusal shows the row and fetches a captcha; later refusals leave it,
			// and the refresh tap fetches a new one.
			if (mVerifyLayout != null && mVerifyLayout.getVisibility() != View.VISIBLE) {
				mVerifyLayout.setVisibility(View.VISIBLE);
				requestVerification();
			}
			// The server's msg, or getErrMsg when msg is empty.
			listener.onLoginError(response.code, TextUtils.isEmpty(response.msg) ? response.getErrMsg() : response.msg);
		}
	}

	private void requestVerification() {
		VerificationRequest request = new VerificationRequest(LFProperty.VERIFICATIONIMAGE_URL);
		// Null until a captcha answer has supplied a loginid.
		request.loginid = mLoginId;
		DataServer.asyncGetData(request, VerificationResponse.class, mHandler);
	}

	/** The captcha comes as a picture in base64 (with or without a data: prefix). */
	private void onVerification(VerificationResponse response) {
		if (response.code != 0 || response.data == null || response.data.isEmpty()) {
			listener.onLoginVerification(response.code, response.msg, null);
			return;
		}
		VerificationResponse.RLTData data = response.data.get(0);
		// An answer without a loginid keeps the previous one.
		if (!TextUtils.isEmpty(data.loginid)) {
			mLoginId = data.loginid;
		}
		String image = data.verificationImage == null ? "" : data.verificationImage;
		// Everything up to the first comma, as in a data:image prefix, is dropped before decoding.
		int comma = image.indexOf(',');
		Bitmap bitmap = null;
		try {
			byte[] bytes = Base64.decode(comma >= 0 ? image.substring(comma + 1) : image, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IllegalArgumentException e) {
			bitmap = null;
		}
		// The old bitmap is recycled before the new one is stored; recycleBitmap clears the image
		// view first so it never draws a recycled bitmap.
		recycleBitmap();
		mVerifyBitmap = bitmap;
		if (mVerifyImage != null) {
			mVerifyImage.setImageBitmap(bitmap);
		}
		listener.onLoginVerification(response.code, mLoginId, bitmap);
	}

	/**
	 * The owner can call this on teardown to free the captcha picture.
	 */
	public void recycleBitmap() {
		if (mVerifyBitmap != null && !mVerifyBitmap.isRecycled()) {
			if (mVerifyImage != null) {
				mVerifyImage.setImageBitmap(null);
			}
			mVerifyBitmap.recycle();
		}
		mVerifyBitmap = null;
	}
}

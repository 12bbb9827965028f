package com.pelneria.mobile.commons.reglogin;

import android.app.Activity;
import android.webkit.WebView;

import com.britenix.lafaso.R;

/**
 * Sign-in through another account (1 QQ, 2 Sina Weibo, 6 Alipay, 7 WeChat). Those services' sign-in
 * can't be reached from this build: each request answers the listener that the way is not
 * available, and nothing is signed in.
 */
public class UnLoginManager {
	/** The code the listener gets when a third-party sign-in is not available. */
	public static final int CODE_NOT_AVAILABLE = -2;
	private final Activity activity;
	private final IUnLoginListener listener;

	public UnLoginManager(Activity activity, IUnLoginListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void unLoginAuth(WebView webView, int type, boolean isShare) {
		notAvailable(type == 1 ? R.string.unlogin_qq : type == 2 ? R.string.unlogin_sina
				: type == 6 ? R.string.unlogin_alipay : R.string.unlogin_weixin);
	}

	public void alipayAuth() {
		notAvailable(R.string.unlogin_alipay);
	}

	public void weixinAuth() {
		notAvailable(R.string.unlogin_weixin);
	}

	private void notAvailable(int way) {
		listener.onUnLoginError(CODE_NOT_AVAILABLE,
				activity.getString(way) + activity.getString(R.string.unlogin_not_available));
	}

	public void dismissProgressDialog() {
		// no sign-in runs, so no progress dialog is shown
	}
}

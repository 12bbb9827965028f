/*
 * Launches Alipay authorization through one shared instance. startAuth stores the handler and
 * passes APPID, PID and the fixed product and redirect values to the SDK, so APPID and PID must be
 * assigned before startAuth.
 */
package com.synerel.sdk.session.otherplatform.alipay;

import android.app.Activity;

import com.alipay.sdk.auth.APAuthInfo;
import com.alipay.sdk.auth.AlipaySDK;

/**
 * 支付宝授权登录；授权结果回跳到 AuthCallbackActivity，由 mResultEventHandler 接收（未设置时该界面自行登录）
 */
public class AlipayAuthUtils {
	private static final String PRODUCT_ID = "WAP_FAST_LOGIN";
	private static final String REDIRECT_URI = "authresult://com.android.auth.pelneria.callback:80";

	/** 支付宝开放平台的应用 id 与合作者 id，由接入方设置 */
	public static String APPID;
	public static String PID;

	private static AlipayAuthUtils instance;
	private static Activity mContext;

	public AlipayAuthEventHandler mResultEventHandler = null;

	public interface AlipayAuthEventHandler {
		void onResp(AuthResult authResult);
	}

	private AlipayAuthUtils() {
	}

	/**
	 * Replaces the stored Activity on every call, so startAuth always uses the Activity passed
	 * most recently.
	 */
	public static synchronized AlipayAuthUtils getInstance(Activity activity) {
		mContext = activity;
		if (instance == null) {
			instance = new AlipayAuthUtils();
		}
		return instance;
	}

	public void startAuth(AlipayAuthEventHandler handler) {
		mResultEventHandler = handler;
		AlipaySDK.auth(mContext, new APAuthInfo(APPID, PRODUCT_ID, REDIRECT_URI, PID));
	}
}

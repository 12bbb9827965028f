/*
 * Drives third-party logins for WeChat, QQ, Weibo and Alipay. The start methods open each
 * platform's authorization, and the per-platform login methods hand the granted uid and token to
 * SessionController.otherLogin under a fixed platform label. WeChat first trades its code for a
 * token through OtherSessionManager, and Weibo handles its reply inline. WeChat, QQ and Alipay
 * replies arrive in other activities. The shared SessionController is read once, when the single
 * instance is built.
 */
package com.synerel.sdk.session.otherplatform.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.session.control.SessionActionConstants;
import com.synerel.sdk.session.control.SessionController;
import com.synerel.sdk.session.otherplatform.activity.QQActivity;
import com.synerel.sdk.session.otherplatform.alipay.AlipayAuthUtils;
import com.synerel.sdk.session.otherplatform.alipay.AuthResult;
import com.synerel.sdk.session.otherplatform.manager.OtherSessionManager;
import com.synerel.sdk.session.otherplatform.model.entity.WXGetTokenEntity;
import com.synerel.sdk.session.otherplatform.weibo.Constants;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.synerel.sdk.api.AQueryCallbackUtil;

/**
 * 第三方登录：拉起各平台授权，授权结果换取本站的登录
 */
public class OtherSessionController {

	protected static OtherSessionController instance;

	/**
	 * Read when the instance is created, so SessionCreator must already return a usable controller
	 * by the first getInstance call.
	 */
	protected SessionController mSessionController = SessionCreator.getSessionController();

	public static OtherSessionController getInstance() {
		if (instance == null) {
			instance = new OtherSessionController();
		}
		return instance;
	}

	/**
	 * 微信授权，结果由 WXEntryActivity 收到后调用 wxLogin
	 */
	public void startWeiXinLogin(Context context) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, com.synerel.sdk.session.otherplatform.weixin.Constants.APP_ID, true);
		// Ends with a toast when the WeChat client is missing, because the auth request is handed
		// to that app.
		if (!api.isWXAppInstalled()) {
			ToastUtils.showToast("您还未安装微信客户端");
			return;
		}
		api.registerApp(com.synerel.sdk.session.otherplatform.weixin.Constants.APP_ID);
		SendAuth.Req req = new SendAuth.Req();
		// snsapi_userinfo requests profile access; the state value travels with the request and
		// comes back in the reply.
		req.scope = "snsapi_userinfo";
		req.state = "session_login";
		api.sendReq(req);
	}

	/**
	 * QQ 授权在 QQActivity 中进行
	 */
	public void startQQLogin(Context context) {
		Intent intent = new Intent(context, QQActivity.class);
		// A context that is not an Activity has no task to start into, so Android requires
		// FLAG_ACTIVITY_NEW_TASK here.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public void startWeiBoLogin(final Context context) {
		AuthInfo authInfo = new AuthInfo(context, Constants.APP_KEY, Constants.REDIRECT_URL, Constants.SCOPE);
		// The context is cast to Activity, so any other Context type fails with
		// ClassCastException.
		new SsoHandler((Activity) context, authInfo).authorize(new WeiboAuthListener() {
			@Override
			public void onComplete(Bundle values) {
				Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
				// A missing or expired token stops the flow with a toast, before any network call
				// is made.
				if (token == null || !token.isSessionValid()) {
					ToastUtils.showToast("微博授权失败");
					return;
				}
				SessionSupport.showProgress(context);
				wbLogin(token.getUid(), token.getToken(), new VipAPICallback() {
					@Override
					public void onSuccess(Object data) {
						SessionSupport.hideProgress(context);
						// Success sends two local broadcasts, one for Weibo and one for any
						// third-party login, so a listener can subscribe to either.
						LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_WEIBO_LOGIN_SUCCESS);
						LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_OTHER_LOGIN_SUCCESS);
					}

					@Override
					public void onFailed(VipAPIStatus status) {
						SessionSupport.hideProgress(context);
						ToastUtils.showToast(status.getMessage());
					}
				});
			}

			@Override
			public void onWeiboException(WeiboException e) {
				ToastUtils.showToast(e.getMessage());
			}

			@Override
			public void onCancel() {
			}
		});
	}

	/**
	 * 支付宝授权，结果回跳到 AuthCallbackActivity
	 */
	public void startAlipayLogin(Activity activity) {
		// Any handler stored by an earlier startAuth call is replaced with null here.
		AlipayAuthUtils.getInstance(activity).startAuth(null);
	}

	public void wxLogin(String code, final VipAPICallback callback) {
		OtherSessionManager.getInstance().getWXToken(code, new AjaxCallback<WXGetTokenEntity>() {
			@Override
			public void callback(String url, WXGetTokenEntity object, AjaxStatus status) {
				// The token is used only when the HTTP code is 200 and the parsed body holds an
				// access_token. Anything else, including a 200 error body without one, reaches
				// onFailed with a status built from the AQuery status.
				if (status.getCode() == 200 && object != null && object.access_token != null) {
					mSessionController.otherLogin("WEIXIN", object.openid, object.access_token, callback);
				} else {
					callback.onFailed(AQueryCallbackUtil.newVipApiInstance(status));
				}
			}
		});
	}

	public void qqLogin(String uid, String token, VipAPICallback callback) {
		mSessionController.otherLogin("QQ", uid, token, callback);
	}

	public void wbLogin(String uid, String token, VipAPICallback callback) {
		mSessionController.otherLogin("WEIBO", uid, token, callback);
	}

	public void alipayLogin(AuthResult authResult, VipAPICallback callback) {
		// A null openId becomes an empty string, while authCode is passed as it is, even when it
		// is null.
		mSessionController.otherLogin("ALIPAY", authResult.getOpenId() != null ? authResult.getOpenId() : "",
				authResult.getAuthCode(), callback);
	}
}

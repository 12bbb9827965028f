/*
 * unLoginAuth picks the service by type and starts its sign-in. QQ, Weibo and Alipay each end
 * either in unionLogin, which sends the account's id, name and token to the shop and saves the
 * answered user, or in listener.onUnLoginError. WeChat only sends its request here. QQ's listener
 * is kept in qqListener so that onActivityResult can hand the QQ app's answer to that same
 * listener, which is why a type-1 unLoginAuth must come first. Weibo runs in the given WebView,
 * whose client catches the redirect. mProgress holds the dialog that unionLogin opens until the
 * shop answers.
 */
package com.pelneria.mobile.commons.reglogin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.britenix.lafaso.R;
import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.dialog.LFProgressDialog;
import com.pelneria.mobile.commons.utils.PreferUtils;
import com.pelneria.mobile.share.weibo.net.AsyncWeiboRunner;
import com.pelneria.mobile.share.weibo.net.Token;
import com.pelneria.mobile.share.weibo.net.Weibo;
import com.pelneria.mobile.share.weibo.net.WeiboException;
import com.pelneria.mobile.share.weibo.net.WeiboParameters;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.session.otherplatform.alipay.AlipayAuthUtils;
import com.synerel.sdk.session.otherplatform.alipay.AuthResult;
import com.synerel.sdk.session.otherplatform.qq.QQAuth;
import com.synerel.sdk.session.otherplatform.weibo.Constants;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Sign-in through another account (1 QQ, 2 Sina Weibo, 6 Alipay, 7 WeChat): the service's own
 * sign-in (QQ's and Alipay's SDK, Weibo's authorize page in the WebView, WeChat's auth request)
 * gives the account's id, with which the shop's union login signs the user in. A refusal of the
 * service, or of the shop, goes to the listener's onUnLoginError.
 */
public class UnLoginManager {
	/** Weibo's OAuth2 page and account request (the app's key and redirect: BaseConfig, weibo.Constants). */
	private static final String SINA_AUTHORIZE_URL = "https://api.weibo.com/oauth2/authorize";
	/**
	 * Asked with the token and uid from the redirect; only screen_name is read from its reply.
	 */
	private static final String SINA_USER_URL = "https://api.weibo.com/2/users/show.json";

	private final Activity activity;
	private final IUnLoginListener listener;
	/**
	 * Opened by each unionLogin call, which replaces the last one, and closed when the shop
	 * answers or by dismissProgressDialog.
	 */
	private LFProgressDialog mProgress;
	/** QQ's answer to the sign-in, also for the QQ app's answer that comes back to the activity. */
	private IUiListener qqListener;

	/**
	 * The activity hosts the SDK screens, dialogs and strings, and the listener hears the
	 * outcomes.
	 */
	public UnLoginManager(Activity activity, IUnLoginListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	/**
	 * type 1, 2, 6 or 7 selects the service; any other value does nothing and calls no listener.
	 * The webView is used only for type 2.
	 */
	public void unLoginAuth(WebView webView, int type, boolean isShare) {
		if (1 == type) {
			// The listener is also stored in qqListener, so that onActivityResult reaches the same
			// one.
			Tencent.createInstance(QQAuth.APP_ID, activity.getApplicationContext()).login(activity, "all", qqListener = new IUiListener() {
				@Override
				public void onComplete(Object response) {
					JSONObject json = (JSONObject) response;
					// optString gives an empty string for a missing key, so an absent nickname
					// makes unionLogin save the openid as the name.
					unionLogin("1", json.optString("openid"), json.optString("nickname"), json.optString("access_token"));
				}

				@Override
				public void onError(UiError error) {
					// QQ's own error code and message pass through unchanged.
					listener.onUnLoginError(error.errorCode, error.errorMessage);
				}

				@Override
				public void onCancel() {
					// Cancelling closes the activity with RESULT_CANCELED rather than reporting an
					// error.
					activity.setResult(Activity.RESULT_CANCELED);
					activity.finish();
				}
			});
		} else if (2 == type) {
			sinaAuth(webView);
		} else if (6 == type) {
			alipayAuth();
		} else if (7 == type) {
			weixinAuth();
		}
	}

	/** The QQ app's answer, which comes back to the activity, goes to QQ's SDK. */
	public void onActivityResult(Intent data) {
		// qqListener is set only by unLoginAuth with type 1.
		Tencent.handleResultData(data, qqListener);
	}

	/** Weibo's sign-in page; its redirect carries the token, with which Weibo names the account. */
	private void sinaAuth(WebView webView) {
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every page but the redirect loads normally in the WebView.
				if (!url.startsWith(Constants.REDIRECT_URL)) {
					return false;
				}
				// The token arrives in the fragment. Turning '#' into '?' lets getQueryParameter
				// read it, so R#access_token=abc&uid=9 becomes R?access_token=abc&uid=9.
				Uri answer = Uri.parse(url.replace('#', '?'));
				final String token = answer.getQueryParameter("access_token");
				// With no token, Weibo's error_description is reported with code -1, and the
				// redirect is still kept from loading.
				if (TextUtils.isEmpty(token)) {
					listener.onUnLoginError(-1, answer.getQueryParameter("error_description"));
					return true;
				}
				// The token and its expires_in are stored before the account is asked for.
				PreferUtils.saveSinaAccessToken(token, answer.getQueryParameter("expires_in"));
				final String uid = answer.getQueryParameter("uid");
				WeiboParameters params = new WeiboParameters();
				params.put("access_token", token);
				params.put("uid", uid);
				// The runner takes the request's token from this Weibo object.
				new AsyncWeiboRunner(new Weibo() {
					@Override
					public Token getAccessToken() {
						return new Token(token);
					}
				}).request(activity, SINA_USER_URL, params, "GET", new AsyncWeiboRunner.RequestListener() {
					@Override
					public void onComplete(String response) {
						String screenName = null;
						try {
							// If the reply isn't JSON, the name stays null and unionLogin saves
							// the uid as the user name.
							screenName = new JSONObject(response).optString("screen_name");
						} catch (JSONException e) {
							screenName = null;
						}
						final String name = screenName;
						// unionLogin opens a dialog, so it is posted to the UI thread.
						activity.runOnUiThread(new Runnable() {
							public void run() {
								unionLogin("2", uid, name, token);
							}
						});
					}

					@Override
					public void onIOException(IOException e) {
						// Network errors and Weibo errors both reach the listener as code -1 with
						// the exception's message.
						refused(e.getMessage());
					}

					@Override
					public void onError(WeiboException e) {
						refused(e.getMessage());
					}
				});
				// Returning true keeps the WebView from loading the redirect address.
				return true;
			}
		});
		// With response_type=token, Weibo puts the token straight into the redirect's fragment,
		// which the client above reads.
		webView.loadUrl(SINA_AUTHORIZE_URL + "?client_id=" + BaseConfig.WB_APP_KEY + "&response_type=token&display=mobile&redirect_uri="
				+ Uri.encode(Constants.REDIRECT_URL));
	}

	public void alipayAuth() {
		AlipayAuthUtils.getInstance(activity).startAuth(new AlipayAuthUtils.AlipayAuthEventHandler() {
			@Override
			public void onResp(AuthResult authResult) {
				// Success needs result code "200" and a non-empty auth code. A null result or
				// anything else is reported as the Alipay failure text with code -1.
				if (authResult != null && "200".equals(authResult.getResultCode()) && !TextUtils.isEmpty(authResult.getAuthCode())) {
					// The auth code serves as both the third-party id and the token. With no name
					// given, the auth code is also the saved user name.
					unionLogin("6", authResult.getAuthCode(), null, authResult.getAuthCode());
				} else {
					listener.onUnLoginError(-1, activity.getString(R.string.unlogin_alipay) + activity.getString(R.string.unlogin_failed));
				}
			}
		});
	}

	/** WeChat answers the auth request through WXEntryActivity, which signs the user in. */
	public void weixinAuth() {
		IWXAPI api = WXAPIFactory.createWXAPI(activity, BaseConfig.WX_APP_ID, true);
		api.registerApp(BaseConfig.WX_APP_ID);
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// WeChat sends state back with its answer.
		req.state = "pelneria_login";
		// sendReq is tried only when WeChat is installed. A missing app or a refused send both
		// report the same string with code -1.
		if (!api.isWXAppInstalled() || !api.sendReq(req)) {
			listener.onUnLoginError(-1, activity.getString(R.string.pay_wx_pay_client_unexist_label));
		}
	}

	/**
	 * Moves Weibo runner errors onto the UI thread before the listener hears them.
	 */
	private void refused(final String reason) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				listener.onUnLoginError(-1, reason);
			}
		});
	}

	/** The shop's sign-in with the other account's id; its answer saves the account. */
	private void unionLogin(String type, String thirdId, String name, String token) {
		UnionLoginRequest request = new UnionLoginRequest(LFProperty.UNION_LOGINURL);
		request.type = type;
		request.thirdId = thirdId;
		request.name = name;
		request.token = token;
		// The name saved with the account is the nickname, or the third-party id when the name is
		// null or empty.
		final String userName = TextUtils.isEmpty(name) ? thirdId : name;
		mProgress = LFProgressDialog.show(activity, null, activity.getString(R.string.nowisloading), false, false, null, false);
		// The handler runs on the main looper. Messages other than MSG_WHAT_DATA_DONE are ignored
		// and leave the dialog showing.
		DataServer.asyncGetData(request, UnionLoginResponse.class, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what != DataServer.MSG_WHAT_DATA_DONE) {
					return;
				}
				dismissProgressDialog();
				UnionLoginResponse response = (UnionLoginResponse) msg.obj;
				// Success needs code 0 and at least one user. The first entry's id and sign are
				// saved and the login flag is set before the listener hears.
				if (response != null && response.code == 0 && response.data != null && !response.data.isEmpty()) {
					LFAccountManager.saveAccountInfo(response.data.get(0).userId, response.data.get(0).userSign, userName);
					LFAccountManager.setLogin(LFAccountManager.VALUE_LOGIN);
					listener.onUnLoginSuccess(response.code);
				} else {
					// A null response gives -1 and the network-error text. Otherwise the shop's
					// code and msg pass through, so code 0 with empty data reports 0.
					listener.onUnLoginError(response == null ? -1 : response.code,
							response == null ? activity.getString(R.string.request_net_err) : response.msg);
				}
			}
		});
	}

	/**
	 * Does nothing when no dialog was opened or it is already closed.
	 */
	public void dismissProgressDialog() {
		if (mProgress != null && mProgress.isShowing()) {
			mProgress.dismiss();
		}
	}
}

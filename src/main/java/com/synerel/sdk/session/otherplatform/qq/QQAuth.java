/*
 * Wraps the Tencent SDK login for one Activity. start asks for scope all, and the host Activity
 * must pass its result Intent to onActivityResult, which feeds the same listener. That listener
 * turns a JSON reply into a QQGetTokenEntity and reports success only when openid is non-empty.
 * Errors and cancels report false with null.
 */
package com.synerel.sdk.session.otherplatform.qq;

import android.app.Activity;
import android.content.Intent;

import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.session.otherplatform.model.entity.QQGetTokenEntity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ 授权登录：成功时把 openid 与 access_token 交给回调，失败或取消时回调 false（失败时提示其原因）
 */
public class QQAuth {
	/** QQ 互联的应用 id，由接入方设置 */
	public static String APP_ID;

	private final Tencent mTencent;
	private final QQAuthCallback mCallback;
	private final IUiListener mListener = new IUiListener() {
		@Override
		public void onComplete(Object response) {
			QQGetTokenEntity entity = null;
			if (response instanceof JSONObject) {
				JSONObject json = (JSONObject) response;
				entity = new QQGetTokenEntity();
				// optString returns an empty string for a missing key, so the openid length check
				// below never meets null.
				entity.openid = json.optString("openid");
				entity.access_token = json.optString("access_token");
				entity.expires_in = json.optString("expires_in");
			}
			// A non-JSON reply leaves entity null and gives false; JSON with an empty openid gives
			// false but still passes the entity.
			mCallback.callback(entity != null && entity.openid.length() > 0, entity);
		}

		@Override
		public void onError(UiError error) {
			ToastUtils.showToast(error.errorMessage);
			mCallback.callback(false, null);
		}

		@Override
		public void onCancel() {
			mCallback.callback(false, null);
		}
	};

	public QQAuth(Activity activity, QQAuthCallback callback) {
		mTencent = Tencent.createInstance(APP_ID, activity.getApplicationContext());
		mCallback = callback;
	}

	public void start(Activity activity) {
		mTencent.login(activity, "all", mListener);
	}

	public void onActivityResult(Intent data) {
		Tencent.handleResultData(data, mListener);
	}
}

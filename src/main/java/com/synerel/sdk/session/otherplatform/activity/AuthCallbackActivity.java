/*
 * Receives an Alipay authorization result as the data URI of its launching intent and turns the
 * authCode and resultCode query parameters into an AuthResult. If AlipayAuthUtils has a result
 * handler registered, the result goes to that handler. Otherwise the controller performs a login,
 * announcing success by local broadcasts and failure by a toast. Any exception shows a failure
 * toast and passes null to a registered handler.
 */
package com.synerel.sdk.session.otherplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.session.control.SessionActionConstants;
import com.synerel.sdk.session.otherplatform.alipay.AlipayAuthUtils;
import com.synerel.sdk.session.otherplatform.alipay.AuthResult;
import com.synerel.sdk.session.otherplatform.control.OtherSessionController;

public class AuthCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// The handler is checked again in the catch block, so whichever path ran, a registered
			// handler hears either a result or null.
			if (AlipayAuthUtils.getInstance(this).mResultEventHandler != null) {
				AlipayAuthUtils.getInstance(this).mResultEventHandler.onResp(createResultBean(getIntent()));
			} else {
				OtherSessionController.getInstance().alipayLogin(createResultBean(getIntent()), new VipAPICallback() {
					@Override
					public void onSuccess(Object obj) {
						//发送通知
						LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_ALIPAY_LOGIN_SUCCESS);
						LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_OTHER_LOGIN_SUCCESS);
					}

					@Override
					public void onFailed(VipAPIStatus errStatus) {
						ToastUtils.showToast(errStatus.getMessage());
					}
				});
			}
			// This runs before the asynchronous login returns, so its callback must not touch this
			// activity; it only sends broadcasts and toasts.
			finish();
		} catch (Exception e) {
			ToastUtils.showToast("支付宝授权失败");
			if (AlipayAuthUtils.getInstance(this).mResultEventHandler != null) {
				AlipayAuthUtils.getInstance(this).mResultEventHandler.onResp(null);
			}
			finish();
		}
	}

	private AuthResult createResultBean(Intent intent) {
		AuthResult bean = new AuthResult();
		// A launching intent with no data URI throws here, and the catch block reports the
		// authorization as failed.
		bean.setAuthCode(intent.getData().getQueryParameter("authCode"));
		bean.setResultCode(intent.getData().getQueryParameter("resultCode"));
		return bean;
	}
}

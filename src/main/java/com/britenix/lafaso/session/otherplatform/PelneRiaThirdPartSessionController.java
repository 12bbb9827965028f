/*
 * Routes wxLogin, qqLogin, wbLogin and alipayLogin to the LFSessionController held in the
 * inherited mSessionController. Each result is passed unchanged to the caller's callback. For
 * wxLogin, the code is first exchanged for a token through OtherSessionManager, and only then is
 * the session controller called. The object stores itself in the inherited static instance field,
 * so getInstance returns this subtype rather than a base controller.
 */
package com.britenix.lafaso.session.otherplatform;

import android.text.TextUtils;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.session.otherplatform.alipay.AuthResult;
import com.synerel.sdk.session.otherplatform.control.OtherSessionController;
import com.synerel.sdk.session.otherplatform.manager.OtherSessionManager;
import com.synerel.sdk.session.otherplatform.model.entity.WXGetTokenEntity;
import com.britenix.lafaso.session.control.LFSessionController;

public class PelneRiaThirdPartSessionController extends OtherSessionController {

	/**
	 * Every construction overwrites the shared instance field, so the newest controller is the one
	 * getInstance returns.
	 */
	public PelneRiaThirdPartSessionController() {
		instance = this;
	}

	/**
	 * Builds a new controller when instance is null or holds a different OtherSessionController
	 * subtype, which keeps the cast on the return line valid.
	 */
	public static PelneRiaThirdPartSessionController getInstance() {
		if (instance == null || !(instance instanceof PelneRiaThirdPartSessionController)) {
			instance = new PelneRiaThirdPartSessionController();
		}
		return (PelneRiaThirdPartSessionController) instance;
	}

	/**
	 * Two-step login. The code is traded for a token, and only a 200 status with a non-empty
	 * access_token moves on to the session login with the openid and that token.
	 */
	@Override
	public void wxLogin(String code, final VipAPICallback vipAPICallback) {
		OtherSessionManager.getInstance().getWXToken(code, new AjaxCallback<WXGetTokenEntity>() {
			@Override
			public void callback(String url, WXGetTokenEntity object, AjaxStatus status) {
				super.callback(url, object, status);
				// The cast requires mSessionController to be an LFSessionController at call time.
				// The inner callback only forwards success and failure.
				if (status.getCode() == 200 && !TextUtils.isEmpty(object.access_token)) {
					((LFSessionController) mSessionController).wxLogin(object.openid, object.access_token, new VipAPICallback() {
						@Override
						public void onSuccess(Object data) {
							vipAPICallback.onSuccess(data);
						}

						@Override
						public void onFailed(VipAPIStatus status) {
							vipAPICallback.onFailed(status);
						}
					});
				} else {
					// Any other outcome, including a 200 with an empty token, is reported as a
					// failure built from the AjaxStatus.
					vipAPICallback.onFailed(AQueryCallbackUtil.newVipApiInstance(status));
				}
			}
		});
	}

	/**
	 * qqLogin, wbLogin and alipayLogin pass their arguments straight to the matching
	 * LFSessionController method and forward both callbacks unchanged.
	 */
	@Override
	public void qqLogin(String uid, String token, final VipAPICallback vipAPICallback) {
		((LFSessionController) mSessionController).qqLogin(uid, token, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				vipAPICallback.onSuccess(data);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				vipAPICallback.onFailed(status);
			}
		});
	}

	/**
	 * Delegates to LFSessionController.weiBoLogin, whose name differs from this override.
	 */
	@Override
	public void wbLogin(String uid, String token, final VipAPICallback vipAPICallback) {
		((LFSessionController) mSessionController).weiBoLogin(uid, token, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				vipAPICallback.onSuccess(data);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				vipAPICallback.onFailed(status);
			}
		});
	}

	@Override
	public void alipayLogin(AuthResult authResult, final VipAPICallback vipAPICallback) {
		((LFSessionController) mSessionController).alipayLogin(authResult, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				vipAPICallback.onSuccess(data);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				vipAPICallback.onFailed(status);
			}
		});
	}
}

/*
 * Wraps the session HTTP API and holds the third-party app credentials. Those credentials live in
 * static fields of the Weibo and WeChat Constants classes. The constructor writes BaseConfig
 * defaults into them, and setConfig can then override them. Most request methods hand a param
 * object, an endpoint and a result class to AQueryCallbackUtil. They return at once, and the
 * outcome reaches the VipAPICallback later.
 */
package com.synerel.sdk.session.manager;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAjaxCallback;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.session.model.request.GetPWResetVerifyCodeParam;
import com.synerel.sdk.session.model.request.GetRevokeTokenParam;
import com.synerel.sdk.session.model.request.LoginParam;
import com.synerel.sdk.session.model.request.OtherLoginParam;
import com.synerel.sdk.session.model.request.RegistParam;
import com.synerel.sdk.session.model.request.ResetPWParam;
import com.synerel.sdk.session.model.request.SecureCheckParam;
import com.synerel.sdk.session.model.result.GetPWResetVerifyCodeResult;
import com.synerel.sdk.session.model.result.GetRevokeTokenResult;
import com.synerel.sdk.session.model.result.SecureCheckResult;
import com.synerel.sdk.session.model.result.UserResult;
import com.synerel.sdk.session.otherplatform.weibo.Constants;

import java.util.HashMap;

/**
 * 用户相关的API
 */
public class SessionManager {

	public static final String CHECKTYPE_LOGIN = "LOGIN";

	/**
	 * These writes go to shared static fields, so building another SessionManager puts the
	 * defaults back over earlier setConfig values; setConfig must therefore run after
	 * construction.
	 */
	public SessionManager() {
		// Default app key and id
		Constants.APP_KEY = BaseConfig.WB_APP_KEY;

		com.synerel.sdk.session.otherplatform.weixin.Constants.APP_ID = BaseConfig.WX_APP_ID;
		com.synerel.sdk.session.otherplatform.weixin.Constants.APP_SECRET = BaseConfig.WX_APP_SCRIPT;
	}

	/**
	 * Only keys present with non-null values override the current credentials, and missing keys
	 * keep what is there. For example, a map holding only "weixin_app_id" changes APP_ID and
	 * leaves APP_KEY and APP_SECRET as they were. A null map throws on the first get.
	 */
	public void setConfig(HashMap<String, String> config) {
		String weiboKey = config.get("weibo_app_key");
		if (weiboKey != null) {
			Constants.APP_KEY = weiboKey;
		}

		String weixinAppId = config.get("weixin_app_id");
		if (weixinAppId != null) {
			com.synerel.sdk.session.otherplatform.weixin.Constants.APP_ID = weixinAppId;
		}

		String weixinAppSecret = config.get("weixin_app_secret");
		if (weixinAppSecret != null) {
			com.synerel.sdk.session.otherplatform.weixin.Constants.APP_SECRET = weixinAppSecret;
		}
	}

	/**
	 * Register, login and third-party login all POST their param and parse the reply into
	 * UserResult.
	 */
	public void register(RegistParam reqObj, VipAPICallback callBack) {
		AQueryCallbackUtil.post(APIConfig.POST_SESSION_REGISTER, reqObj, UserResult.class, callBack);
	}

	public void login(LoginParam reqObj, VipAPICallback callBack) {
		AQueryCallbackUtil.post(APIConfig.POST_SESSION_LOGIN, reqObj, UserResult.class, callBack);
	}

	public void otherLogin(OtherLoginParam reqObj, VipAPICallback callBack) {
		AQueryCallbackUtil.post(APIConfig.POST_SESSION_OTHER_LOGIN, reqObj, UserResult.class, callBack);
	}

	/**
	 * Fetching a reset verification code uses GET; the reset itself below POSTs and parses only
	 * into BaseResult.
	 */
	public void getPWResetVerifyCode(GetPWResetVerifyCodeParam reqObj, VipAPICallback callBack) {
		AQueryCallbackUtil.get(APIConfig.GET_SESSION_PASSWORD_GET_RESET_VERIFICATION_CODE, reqObj, GetPWResetVerifyCodeResult.class, callBack);
	}

	public void resetPassWord(ResetPWParam reqObj, VipAPICallback callBack) {
		AQueryCallbackUtil.post(APIConfig.POST_SESSION_PASSWORD_RESET, reqObj, BaseResult.class, callBack);
	}

	/**
	 * Builds the request directly with AQuery. ParametersUtils splits the param into a request map
	 * and a header map, and the header map goes to VipAjaxCallback.
	 */
	public void secureCheck(final SecureCheckParam reqObj, final VipAPICallback callBack) {
		AQuery aq = new AQuery();
		ParametersUtils params = new ParametersUtils(reqObj);
		aq.ajax(APIConfig.POST_SESSION_SECURE_CHECK, params.getReqMap(), SecureCheckResult.class,
				new VipAjaxCallback<SecureCheckResult>(params.getHeaderMap()) {
			@Override
			public void callback(String url, SecureCheckResult result, AjaxStatus status) {
				// Outcomes: a 200 with a parsed result calls onSuccess; a 200 with a null result
				// falls through as code -103; any other code, for example 500, goes to onFailed
				// with its own status.
				if (status.getCode() == 200) {
					if (result != null) {
						callBack.onSuccess(result);
						return;
					}
					// HTTP succeeded but the body could not be parsed
					status.code(-103);
				}
				callBack.onFailed(AQueryCallbackUtil.newVipApiInstance(status));
			}
		});
	}
	
	/**
	 * Token revocation is a GET parsed into GetRevokeTokenResult.
	 */
	public void revokeToken(GetRevokeTokenParam reqObj, VipAPICallback callBack) {
		AQueryCallbackUtil.get(APIConfig.GET_REVOKETOKEN, reqObj, GetRevokeTokenResult.class, callBack);
	}
}

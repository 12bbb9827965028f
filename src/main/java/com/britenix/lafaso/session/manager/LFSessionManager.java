/*
 * Wraps the shop API's account endpoints in one session manager. Each public method pairs a
 * request param object with a fixed endpoint and a result class. It then hands them to
 * AQueryCallbackUtil or to a direct AQuery call, and reports back only through the supplied
 * VipAPICallback. Lookups and captcha calls use the api.shop.example host, while register, login,
 * bind and password calls use the secure-api host. No state is kept between calls, though
 * secureCheck reads the current token from Session and writes fields into the param it is given.
 */
package com.britenix.lafaso.session.manager;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.ManagerConfig;
import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.api.VipAjaxCallback;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.manager.SessionManager;
import com.synerel.sdk.session.model.request.LoginParam;
import com.synerel.sdk.session.model.request.OtherLoginParam;
import com.synerel.sdk.session.model.request.RegistParam;
import com.synerel.sdk.session.model.request.SecureCheckParam;
import com.synerel.sdk.session.model.result.SecureCheckResult;
import com.synerel.sdk.session.model.result.UserResult;
import com.britenix.lafaso.session.model.request.AccountCheckParam;
import com.britenix.lafaso.session.model.request.BindParam;
import com.britenix.lafaso.session.model.request.ChangePwdParam;
import com.britenix.lafaso.session.model.request.LFResetPWParam;
import com.britenix.lafaso.session.model.request.ThirdBindParam;
import com.britenix.lafaso.session.model.request.UpdateUserInfoParam;
import com.britenix.lafaso.session.model.request.UserInfoParam;
import com.britenix.lafaso.session.model.request.ValidateCodeCheckParam;
import com.britenix.lafaso.session.model.request.VerifyCodeParam;
import com.britenix.lafaso.session.model.result.AccountCheckResult;
import com.britenix.lafaso.session.model.result.ChangePwdResult;
import com.britenix.lafaso.session.model.result.LoginResult;
import com.britenix.lafaso.session.model.result.SkinInfoResult;
import com.britenix.lafaso.session.model.result.UserInfoResult;
import com.britenix.lafaso.session.model.result.VerifyCodeResult;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class LFSessionManager extends SessionManager {

	/**
	 * Host for the profile, skin, captcha and account-check endpoints; the URL constants below are
	 * built from it when the class loads.
	 */
	private static final String SESSION_DOMAIN = "https://api.shop.example";

	private static final String ACCOUNT_CHECK_URL = SESSION_DOMAIN
			+ "/neptune/user/check_username_exists/v2";

	private static final String VERFY_CODE_URL = SESSION_DOMAIN + "/neptune/user/get_mobile_captcha/v2";

	private static final String VALIDATE_CODE_CHECK_URL = SESSION_DOMAIN + "/neptune/user/check_mobile_captcha/v1";

	private static final String GET_USERINFO_URL = SESSION_DOMAIN + "/neptune/user/get_user_info/v1";
    private static final String GET_USERINFO_SKININFO = SESSION_DOMAIN + "/neptune/user/skin/list/v1";

	private static final String POST_UPDATE_USERINFO = SESSION_DOMAIN + "/neptune/user/update_user_info/v1";

	/**
	 * Host for the register, login, bind, reset and modify-password endpoints.
	 */
	private static final String SESSION_HTTPS_DOMAIN = "https://secure-api.shop.example";
	
	private static final String POST_SESSION_REGISTER = SESSION_HTTPS_DOMAIN + "/neptune/user/register/v1";

	private static final String POST_SESSION_LOGIN = SESSION_HTTPS_DOMAIN + "/neptune/user/login/v1";

	private static final String POST_SESSION_THIRD_BIND = SESSION_HTTPS_DOMAIN + "/neptune/user/bind_mobile/v1";

	private static final String POST_SESSION_THIRD_REBIND = SESSION_HTTPS_DOMAIN + "/neptune/user/re_bind_mobile/v1";

	private static final String POST_SESSION_BIND = SESSION_HTTPS_DOMAIN + "/neptune/user/login_bind_mobile/v1";
	
	private static final String POST_SESSION_PASSWORD_RESET = SESSION_HTTPS_DOMAIN + "/neptune/user/reset_password/v1";
	
	private static final String POST_SESSION_CHANGE_PWD = SESSION_HTTPS_DOMAIN + "/neptune/user/modify_password/v1";


	public void requestVerfyCode(VerifyCodeParam param,
			VipAPICallback callBack) {
		// The caller's callback is passed straight through, so it gets whatever AQueryCallbackUtil
		// delivers for a VerifyCodeResult reply.
		AQueryCallbackUtil.get(VERFY_CODE_URL, param,
				VerifyCodeResult.class, callBack);
	}


	public void getUserInfo(UserInfoParam param, final VipAPICallback callback) {

		// The caller's callback is wrapped so that the base VipAPICallback handling in super runs
		// before each result is forwarded; getUserSkinInfo and updateUserInfo use the same
		// pattern.
		AQueryCallbackUtil.get(GET_USERINFO_URL, param,
				UserInfoResult.class, new VipAPICallback() {
					@Override
					public void onFailed(VipAPIStatus apiStatus) {
						super.onFailed(apiStatus);
						callback.onFailed(apiStatus);
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						callback.onSuccess(t);
					}
				});
	}

	public void getUserSkinInfo(UserInfoParam param, final VipAPICallback callback) {
		// Same wrapping as getUserInfo, against the skin list endpoint, with the reply read as
		// SkinInfoResult.
		AQueryCallbackUtil.get(GET_USERINFO_SKININFO, param,
				SkinInfoResult.class, new VipAPICallback() {
					@Override
					public void onFailed(VipAPIStatus apiStatus) {
						super.onFailed(apiStatus);
						callback.onFailed(apiStatus);
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						callback.onSuccess(t);
					}
				});
	}

	public void updateUserInfo(UpdateUserInfoParam param,
			final VipAPICallback callback) {
		// The avatar upload below posts to this same endpoint, adding a file to the fields.
		AQueryCallbackUtil.post(POST_UPDATE_USERINFO, param,
				UserInfoResult.class, new VipAPICallback() {

					@Override
					public void onFailed(VipAPIStatus apiStatus) {
						super.onFailed(apiStatus);
						callback.onFailed(apiStatus);
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						callback.onSuccess(t);
					}

				});

	}

	/**
	 * 头像上传
	 * @param file
	 * @param param
	 * @param callback
     */
	public void uploadUserAvatar(File file,final UpdateUserInfoParam param,
								 final VipAPICallback callback){

		// Builds the request and header maps from the param, so the upload carries the same fields
		// as updateUserInfo.
		ParametersUtils params = new ParametersUtils(param);

		// Request fields are copied into a TreeMap, so the keys are held in sorted order before
		// the file is added.
		Map<String, Object> paramMap = new TreeMap<String, Object>();

		Iterator<?> iter;

		iter = params.getReqMap().entrySet().iterator();
		while (iter.hasNext()) {
			@SuppressWarnings("unchecked")
			Map.Entry<String, ?> entry = (Map.Entry<String, ?>) iter.next();
			String key = entry.getKey();
			Object val = entry.getValue();
			paramMap.put(key, val);
		}

		// Added after the copy, so a request field also named avatar would be replaced by the
		// file.
		paramMap.put("avatar", file);

		AQuery aq = new AQuery();

		aq.ajax(POST_UPDATE_USERINFO, paramMap, UserInfoResult.class,
				new VipAjaxCallback<UserInfoResult>(params.getHeaderMap()) {

					@Override
					public void callback(String url, UserInfoResult object,
							AjaxStatus status) {

						super.callback(url, object, status);
						// An HTTP 200 with no parsed body is recoded to -103 and reported through
						// onFailed, so an empty reply becomes a failure with code -103, not a
						// success.
						if (status.getCode() == 200 && object == null) {
							status.code(-103);
							callback.onFailed(AQueryCallbackUtil.newVipApiInstance(status));
						} else if (status.getCode() == 200) {
							ManagerConfig<Object> raw = new ManagerConfig<Object>();
							// ManagerConfig decides which API codes count as success. On success
							// only object.data reaches the caller; otherwise the server's code and
							// msg become the failure status.
							if (raw.isAPISuccessCode(object.code)) {
								callback.onSuccess(object.data);
							} else {
								VipAPIStatus apiStatus = new VipAPIStatus(
										object.code, object.msg);
								callback.onFailed(apiStatus);
							}
						} else {
							// Any non-200 HTTP status goes to onNetWorkError instead of onFailed,
							// carrying the HTTP code and message.
							VipAPIStatus apiStatus = new VipAPIStatus(
									status.getCode(), status.getMessage());
							callback.onNetWorkError(apiStatus);
						}

					}
				});


	}



	public void checkAccount(AccountCheckParam param,
			VipAPICallback callBack) {
		AQueryCallbackUtil.post(ACCOUNT_CHECK_URL, param,
				AccountCheckResult.class, callBack);
	}

	public void checkValidateCode(ValidateCodeCheckParam param,
			VipAPICallback callBack) {
		// Reads the reply only as BaseResult; validateVerfyCode posts to the same endpoint but
		// reads VerifyCodeResult.
		AQueryCallbackUtil.post(VALIDATE_CODE_CHECK_URL, param,
				BaseResult.class, callBack);
	}

	public void validateVerfyCode(ValidateCodeCheckParam param,
			VipAPICallback callBack) {
		AQueryCallbackUtil.post(VALIDATE_CODE_CHECK_URL, param,
				VerifyCodeResult.class, callBack);
	}

	@Override
	public void register(RegistParam param, VipAPICallback callBack) {

		AQueryCallbackUtil.post(POST_SESSION_REGISTER, param, LoginResult.class, callBack);
	
	}


	@Override
	public void login(LoginParam param, final VipAPICallback callBack) {

		AQueryCallbackUtil.post(POST_SESSION_LOGIN, param, LoginResult.class, callBack);

	}
	
	
	public void bind(BindParam param, final VipAPICallback callBack) {

		// Expects a UserResult, whereas thirdBind posts to the bind endpoints and expects a
		// LoginResult.
		AQueryCallbackUtil.post(POST_SESSION_BIND, param, UserResult.class, callBack);
		
	}
	

	public void resetPassWord(LFResetPWParam param,VipAPICallback callBack) {
        AQueryCallbackUtil.post(POST_SESSION_PASSWORD_RESET, param,
                BaseResult.class, callBack);
    }
	
	@Override
	public void secureCheck(SecureCheckParam param,final VipAPICallback callBack) {
		
		AQuery aq = new AQuery();
		// checkType is compared directly, so a null checkType throws NullPointerException, and
		// only the exact value LOGIN takes this branch.
		if(param.checkType.equals("LOGIN")){
			String url = APIConfig.POST_LOGIN_SECURE_CHECK;	
			// The login check sends the mobile number as loginName; this must be set before
			// ParametersUtils reads the param on the next line.
			param.loginName = param.mobile;
			ParametersUtils params = new ParametersUtils(param);
			// Parameters are folded into the URL through getReqURL and headers are passed
			// separately, since this aq.ajax call gets no parameter map.
			url = params.getReqURL(url);
			
			aq.ajax(url, SecureCheckResult.class, new VipAjaxCallback<SecureCheckResult>(params.getHeaderMap()) {

						@Override
						public void callback(String url, SecureCheckResult object,
							AjaxStatus status) {
							
							if (status.getCode() == 200) {
								
								// A 200 with no body is recoded to -103, which makes the check
								// below fail and routes it to onFailed.
								if (object != null) {
										callBack.onSuccess(object);
								} else {
									// 数据为空时按数据格式错误处理
									status.code(-103);
								}
							}
								
							// Placed after the block above so that both real HTTP errors and the
							// recoded empty reply end in onFailed; this path never calls
							// onNetWorkError.
							if (status.getCode() != 200) {
							VipAPICallback callback = callBack;
						
							callback.onFailed(AQueryCallbackUtil
									.newVipApiInstance(status));
							}
						}

					});
		}else{
			String url = APIConfig.POST_USER_SECURE_CHECK;
			// Other check types send checkType as verificationType. They add the stored token and
			// secret only when a user token exists, so a session with an empty token sends
			// neither.
			param.verificationType = param.checkType;
			if(!StringUtils.isEmpty(Session.getUserEntity().getUserToken())){
				param.userToken = Session.getUserEntity().getUserToken();
				param.userSecret =  Session.getUserEntity().getUserSecret();
			}
			
			AQueryCallbackUtil.get(url, param,SecureCheckResult.class, callBack);
		}
		
		
	}

	
	@Override
	public void otherLogin(OtherLoginParam param, VipAPICallback callBack) {
		// Uses the endpoint constant from APIConfig rather than the hosts declared above.
		AQueryCallbackUtil.post(APIConfig.POST_SESSION_OTHER_LOGIN, param,
				LoginResult.class, callBack);

	}
	
	
	public void thirdBind(ThirdBindParam param,
			final VipAPICallback callBack) {
		// An empty code selects the first-time bind endpoint, and any non-empty code switches to
		// the re-bind endpoint.
		String url = POST_SESSION_THIRD_BIND;
        if(!StringUtils.isEmpty(param.getCode())){
            url = POST_SESSION_THIRD_REBIND;
        }

		AQueryCallbackUtil.post(url, param, LoginResult.class, callBack);

		
	}
	
	public void changePwd(ChangePwdParam param, final VipAPICallback callBack) {
		// Posts to the modify-password endpoint and reads the reply as ChangePwdResult.
		AQueryCallbackUtil.post(POST_SESSION_CHANGE_PWD, param, ChangePwdResult.class, callBack);
	}

}

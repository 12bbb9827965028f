/*
 * Request fields for obtaining a verification code: mobile, verification type, captcha code and
 * captcha ssid, a separate ssid and a device mid. The static string constants supply the
 * verification-type values that callers can assign. They are tagged @VipAPIIgnore, unlike the
 * public instance fields.
 */
package com.britenix.lafaso.session.model.request;

import com.synerel.sdk.makeup.api.impl.VipAPIIgnore;
import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.DeviceUuidFactory;

/**
 * 获取短信验证码接口
 */
public class VerifyCodeParam extends VipBaseSecretParam {
	@VipAPIIgnore
	public static final String VERIFY_REGISTER = "VERIFY_PELNERIA_APP_REGISTER";
	@VipAPIIgnore
	public static final String VERIFY_GET_PWD = "VERIFY_PELNERIA_APP_FORGET_PWD";
	@VipAPIIgnore
	public static final String VERIFY_BINDED_MOBILE = "VERIFY_PELNERIA_APP_BINDED_MOBILE";
	@VipAPIIgnore
	public static final String VERIFY_BIND_MOBILE = "VERIFY_PELNERIA_APP_BIND_MOBILE";
	@VipAPIIgnore
	public static final String VERIFY_CHANGE_BIND_MOBILE_NEW = "VERIFY_PELNERIA_APP_CHANGE_MOBILE_NEW";
	@VipAPIIgnore
	public static final String VERIFY_CHANGE_BIND_OLD_MOBILE = "VERIFY_PELNERIA_APP_CHANGE_MOBILE_OLD";
	@VipAPIIgnore
	public static final String VERIFY_ADD_CART = "VERIFY_PELNERIA_APP_ADD_CARD";
	@VipAPIIgnore
	public static final String VERIFY_PELNERIA_APP_RESET = "VERIFY_PELNERIA_APP_RESET";
	/**
	 * Callers fill these before sending. Only mid is set automatically.
	 */
	public String mobile;
	public String verificationType;
	public String captchaCode;
	public String captchaSsid;
	public String ssid;
	public String mid;

	/**
	 * Fills mid when the object is built, so callers never set it themselves. This needs the
	 * application context from BaseApplication to be available at that point.
	 */
	public VerifyCodeParam() {
		mid = DeviceUuidFactory.getMid(BaseApplication.getAppContext());
	}
}

/*
 * Carries the parameters for binding a phone to a third-party account; it extends
 * VipBaseSecretParam so that setUserSecret can fill the inherited userSecret field.
 */
package com.britenix.lafaso.session.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 第三方账号绑定手机；code 不为空时为换绑
 */
public class ThirdBindParam extends VipBaseSecretParam {
	private String mobile;
	private String password;
	private String ssid;
	private String code;
	private String verifyCode;
	private String verificationType;
	private String thirdAppkey;

	/**
	 * The code is the only field with a getter, so it is the one value that other code can inspect
	 * before the request is sent.
	 */
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public void setVerificationType(String verificationType) {
		this.verificationType = verificationType;
	}

	public void setThirdAppkey(String thirdAppkey) {
		this.thirdAppkey = thirdAppkey;
	}

	/**
	 * The userSecret field is declared in VipBaseSecretParam; this setter lets callers fill it
	 * from outside.
	 */
	public void setUserSecret(String userSecret) {
		this.userSecret = userSecret;
	}
}

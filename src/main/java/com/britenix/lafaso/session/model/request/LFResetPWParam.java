/*
 * Carries the parameters for resetting a password by SMS code. The mobile, code, ssid and both
 * password forms are filled by setters only, so this class cannot read them back.
 */
package com.britenix.lafaso.session.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * 通过短信验证码重置密码
 */
public class LFResetPWParam extends BaseParam {
	private String mobile;
	private String code;
	private String ssid;
	private String password;
	private String desPassword;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setDesPassword(String desPassword) {
		this.desPassword = desPassword;
	}
}

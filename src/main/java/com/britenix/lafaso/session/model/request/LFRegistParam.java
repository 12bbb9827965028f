package com.britenix.lafaso.session.model.request;

import com.synerel.sdk.session.model.request.RegistParam;

/**
 * 手机号注册：短信验证码 code 与其 ssid
 */
public class LFRegistParam extends RegistParam {
	private String code;
	private String ssid;

 * 手机号注册：在注册参数之外带上短信验证码和下发验证码时得到的 ssid。
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
}

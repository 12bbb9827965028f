/*
 * The setters for userName and password write fields inherited from RegistParam. The ssid and code
 * fields are held here and are only set, never read, by this class.
 */
package com.britenix.lafaso.session.model.request;

import com.synerel.sdk.session.model.request.RegistParam;

/**
 * 手机号注册：在注册参数之外带上短信验证码和下发验证码时得到的 ssid。
 */
public class LFRegistParam extends RegistParam {

	private String ssid;

	private String code;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public void setCode(String code) {
		this.code = code;
	}
}

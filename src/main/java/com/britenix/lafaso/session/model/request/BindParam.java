/*
 * Carries the parameters for binding a phone during login. The caller fills the user name,
 * password, login token, SMS code and ssid through setters, and nothing in this class reads them
 * back.
 */
package com.britenix.lafaso.session.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * 登录时绑定手机
 */
public class BindParam extends BaseParam {
	private String userName;
	private String password;
	private String loginToken;
	private String code;
	private String ssid;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setLoginToken(String loginToken) {
		this.loginToken = loginToken;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}
}

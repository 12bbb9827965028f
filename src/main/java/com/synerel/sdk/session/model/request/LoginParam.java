/*
 * Login request parameters. Every public field also has a matching setter and no getter, so
 * callers may assign either way. Any field left unset stays null.
 */
package com.synerel.sdk.session.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * 登录参数：账号、密码（MD5），以及安全校验要求时的验证码会话与验证码。
 */
public class LoginParam extends BaseParam {

	public String userName;

	public String password;

	public String sessionId;

	public String captchaCode;

	/**
	 * Sent with the credentials, and no value for it is fixed here.
	 */
	public String source;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setCaptchaCode(String captchaCode) {
		this.captchaCode = captchaCode;
	}

	public void setSource(String source) {
		this.source = source;
	}
}

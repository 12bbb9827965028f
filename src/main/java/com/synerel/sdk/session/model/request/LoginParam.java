package com.synerel.sdk.session.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * 登录
 */
public class LoginParam extends BaseParam {
	public String userName;
	public String password;
	public String sessionId;
	public String captchaCode;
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

/*
 * Request parameters for a third-party login. It carries the login type, the platform user id, the
 * platform access token and a source, on top of whatever BaseParam holds.
 */
package com.synerel.sdk.session.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * 第三方登录
 */
public class OtherLoginParam extends BaseParam {

	public String loginType;
	public String thirdUserId;
	public String thirdAccessToken;
	public String source;

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	/**
	 * These accessors read and write the public thirdUserId and thirdAccessToken fields, which
	 * callers may also set directly.
	 */
	public String getThridUserId() {
		return thirdUserId;
	}

	public void setThridUserId(String thridUserId) {
		this.thirdUserId = thridUserId;
	}

	public String getThridAccessToken() {
		return thirdAccessToken;
	}

	public void setThridAccessToken(String thridAccessToken) {
		this.thirdAccessToken = thridAccessToken;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
}

/*
 * Alipay authorization reply; openId has no setter and stays null unless set by reflection, and
 * alipayLogin then sends an empty string instead.
 */
package com.synerel.sdk.session.otherplatform.alipay;

/**
 * 支付宝授权回跳中的结果：resultCode 为 "200" 时 authCode 可用于登录
 */
public class AuthResult {
	private String resultCode;
	private String authCode;
	private String openId;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public String getOpenId() {
		return openId;
	}
}

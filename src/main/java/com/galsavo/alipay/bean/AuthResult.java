package com.galsavo.alipay.bean;

/**
 * The answer of Alipay's sign-in authorization: the result code and the authorization code.
 */
public class AuthResult {
	private String authCode;
	private String resultCode;

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
}

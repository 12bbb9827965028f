/*
 * Wallet password request fields: ssid, plain and des password strings, verification code and
 * type, and mobile number.
 */
package com.britenix.lafaso.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 钱包设置或登录密码
 * 
 */
public class SetWalletPasswordParam extends VipBaseSecretParam {
	
	public String ssid;
	public String password;
	public String desPassword;
	public String verifyCode;
	public String verificationType;
	public String mobile;

}

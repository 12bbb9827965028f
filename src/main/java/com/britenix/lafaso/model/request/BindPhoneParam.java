/*
 * Phone binding request fields: credentials, verification code and type, mobile number and
 * third-party app key.
 */
package com.britenix.lafaso.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 钱包绑定手机号
 * 
 */
public class BindPhoneParam extends VipBaseSecretParam{
	
	public String ssid;
	public String password;
	public String verifyCode;
	public String verificationType;
	public String mobile;
	public String thirdAppkey;
	
}

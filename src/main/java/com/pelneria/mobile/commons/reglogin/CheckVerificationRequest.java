/*
 * POST request with a phone number, registerid and integer code; FindPassWordManager fills only
 * phoneNum and code.
 */
package com.pelneria.mobile.commons.reglogin;

import com.pelneria.mobile.commons.data.BasicRequest;

/**
 * 找回密码，获取验证码请求
 */
public class CheckVerificationRequest extends BasicRequest{
	
	public String phoneNum;
	public String registerid;
	
	public int code;
	
	public CheckVerificationRequest(String urladdr){
		super(urladdr,"POST");
	}

}

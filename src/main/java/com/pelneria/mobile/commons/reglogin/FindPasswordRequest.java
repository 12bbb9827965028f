/*
 * POST request carrying the phone number, both password entries and the verification code, filled
 * by FindPassWordManager.requestRegister.
 */
package com.pelneria.mobile.commons.reglogin;

import com.pelneria.mobile.commons.data.BasicRequest;

/**
 * 找回密码最后提交的请求
 */
public class FindPasswordRequest extends BasicRequest{
	
	public String phoneNum;
	public String password1;
	public String password2;
	public String verificationCode;
	
	public FindPasswordRequest(String urladdr){
		super(urladdr,"POST");
	}

}

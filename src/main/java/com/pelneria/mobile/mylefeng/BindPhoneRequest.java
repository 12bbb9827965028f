/*
 * Request for binding a phone number, posted to PELNERIA_BINDPHONE. It carries the number and code
 * plus the user id and sign, which are read from LFAccountManager when the request is constructed,
 * not when it is sent.
 */
package com.pelneria.mobile.mylefeng;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.commons.data.BasicRequest;

public class BindPhoneRequest  extends BasicRequest {

	public String userid;//E 用户id 
	public String usersign;//E 用户登录标识 
	public String phoneNum;//E 手机号码
	public String verificationCode;//E 验证码
	
	public BindPhoneRequest(String phoneNum,String verificationCode) {
		super(LFProperty.PELNERIA_BINDPHONE, "POST");
		this.phoneNum=phoneNum;
		this.verificationCode=verificationCode;
		userid=LFAccountManager.getUserId();
		usersign=LFAccountManager.getUserSign();
	}

}

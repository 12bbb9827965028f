/*
 * Result code and message; FindPassWordManager treats code 1030 as success.
 */
package com.pelneria.mobile.commons.reglogin;

import com.pelneria.mobile.commons.data.BasicResponse;

/**
 * 获取验证码返回数据
 */
public class CheckVerificationResponse extends BasicResponse{
	
	public int code;
	public String msg;
	
}

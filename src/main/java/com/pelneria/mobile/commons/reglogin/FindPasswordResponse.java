/*
 * Result code and message; FindPassWordManager treats code 0 as success.
 */
package com.pelneria.mobile.commons.reglogin;

import com.pelneria.mobile.commons.data.BasicResponse;

/**
 * 找回密码最后提交的相应
 */
public class FindPasswordResponse extends BasicResponse{
	
	public int code;
	public String msg;
	
}

/*
 * POST request to REQUEST_URL_PHONECODE asking for a verification code for phoneNum; the
 * constructor always sets code to 1.
 */
package com.pelneria.mobile.mylefeng;

import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.commons.data.BasicRequest;

public class BindPhoneVertifiRequest extends BasicRequest{

   public String phoneNum;//E 手机号码
   public int code;

	public BindPhoneVertifiRequest(String phoneNum) {
		super(LFProperty.REQUEST_URL_PHONECODE, "POST");
		this.phoneNum=phoneNum;
		code=1;
	}

}

/*
 * Result of the code request; BindPhoneActivity starts its countdown only when code is 1030.
 */
package com.pelneria.mobile.mylefeng;

import com.pelneria.mobile.commons.data.BasicResponse;

public class BindPhoneVertifiResponse  extends BasicResponse{
	public int code;
	public String msg;
}

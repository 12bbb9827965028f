/*
 * Result of the bind request; BindPhoneActivity treats code 1040 as success and shows msg
 * otherwise.
 */
package com.pelneria.mobile.mylefeng;

import com.pelneria.mobile.commons.data.BasicResponse;

public class BindPhoneResponse  extends BasicResponse {
	public int code;
	public String msg;
}

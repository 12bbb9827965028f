/*
 * Response to the exclusive-code check: code, message and a list of strings.
 */
package com.pelneria.mobile.voucher;

import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.List;

public class ValidExclusiveResponse extends BasicResponse {
	public int code;
	public String msg;
	public List<String> data;
}

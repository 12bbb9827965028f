/*
 * Third-party login reply: a code, a message and entries with only a user id and a sign, with no
 * user name.
 */
package com.pelneria.mobile.commons.reglogin;

import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

public class UnionLoginResponse extends BasicResponse {

	public int code;
	public String msg;
	public ArrayList<RLTData> data;

	public static class RLTData {
		public String userId;
		public String userSign;
	}
}

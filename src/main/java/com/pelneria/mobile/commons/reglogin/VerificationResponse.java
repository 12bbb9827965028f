/*
 * Response for a verification call: a status code, a message, and a list of entries, each pairing
 * a login id with a verification image string.
 */
package com.pelneria.mobile.commons.reglogin;

import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

public class VerificationResponse extends BasicResponse {

	///////////////////////////////////////////////////////////////////////////
	// PUBLIC STATIC CLASS
	///////////////////////////////////////////////////////////////////////////

	public static class RLTData {

		public String loginid;
		public String verificationImage;
	}
	public int code;
	public String msg;
	public ArrayList<RLTData> data;
}

/*
 * OAuth token reply: access token, token type, lifetime in expires_in, refresh token and scope,
 * plus a user with an id, a name and an avatar list of url and type pairs.
 */
package com.pelneria.mobile.commons.reglogin;

import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

public class RenRenAouthResponse extends BasicResponse {

	public String access_token;
	public String token_type;
	public int expires_in;
	public String refresh_token;
	public String scope;
	public RLTData user;

	public static class RLTData {
		public String id;
		public String name;
		public ArrayList<Avatar> arvatar;
	}

	public static class Avatar {
		public String url;
		public String type;
	}

}

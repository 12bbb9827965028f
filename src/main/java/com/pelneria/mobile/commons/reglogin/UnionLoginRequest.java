/*
 * POST body for a third-party login, carrying the channel, type, third-party id, name, token and a
 * key.
 */
package com.pelneria.mobile.commons.reglogin;

import com.google.gson.annotations.SerializedName;
import com.pelneria.mobile.commons.data.BasicRequest;

public class UnionLoginRequest extends BasicRequest {

	public String chanelID;
	public String type;
	public String thirdId;
	/**
	 * Gson writes and reads these three fields under the keys n, t and k rather than their field
	 * names.
	 */
	@SerializedName("n")
	public String name;
	@SerializedName("t")
	public String token;
	@SerializedName("k")
	public String md5Key;

	public UnionLoginRequest(String urladdr) {
		super(urladdr, "POST");
	}
}

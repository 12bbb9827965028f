/*
 * Builds an OAuth 2 authorization-code token exchange as a POST whose fields carry the grant type,
 * code, client id, secret and redirect address.
 */
package com.pelneria.mobile.commons.reglogin;

import com.pelneria.mobile.commons.data.BasicRequest;

public class RenRenAouthRequest extends BasicRequest {

	public String grant_type = "authorization_code";
	/**
	 * Copied from RegLoginConstant when the request is built, so a later change there does not
	 * affect an existing request.
	 */
	public String code = RegLoginConstant.RENREN_RESULT_CODE;
	public String client_id = "YOUR_RENREN_CLIENT_ID";
	public String client_secret = "YOUR_RENREN_CLIENT_SECRET";
	public String redirect_uri = "http://graph.renren.com/oauth/login_success.html";

	public RenRenAouthRequest(String urladdr) {
		// The urladdr argument is not passed on; the request always targets the fixed token
		// endpoint.
		super("https://graph.renren.com/oauth/token", "POST");
	}

}

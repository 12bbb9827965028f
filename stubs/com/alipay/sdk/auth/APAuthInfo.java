// Stand-in for the Alipay sign-in SDK (com.alipay.sdk.auth): what an authorization asks for.
package com.alipay.sdk.auth;

public class APAuthInfo {
	private final String redirectUri;

	public APAuthInfo(String appId, String productId, String redirectUri, String pid) {
		this.redirectUri = redirectUri;
	}

	public String getRedirectUri() {
		return redirectUri;
	}
}

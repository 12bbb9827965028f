// Stand-in for part of the Sina Weibo SDK that the project carried in its own package (a share
// service): no Weibo account is signed in on this build, so there is no token and every request
// is refused with a WeiboException.
package com.pelneria.mobile.share.weibo.net;

import android.content.Context;

public class Weibo {
	private Token accessToken;

	public Token getAccessToken() {
		return accessToken;
	}

	public String request(Context context, String url, WeiboParameters params, String httpMethod, Token token)
			throws WeiboException {
		throw new WeiboException("Weibo is not available: " + url);
	}
}

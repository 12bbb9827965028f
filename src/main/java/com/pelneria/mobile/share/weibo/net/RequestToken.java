/*
 * A Token built from a response string, which is passed unchanged to Token.
 */
package com.pelneria.mobile.share.weibo.net;

public class RequestToken extends Token {

	public RequestToken(String rsp) {
		super(rsp);
	}

}

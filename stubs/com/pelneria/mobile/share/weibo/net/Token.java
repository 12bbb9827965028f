// Stand-in for part of the Sina Weibo SDK that the project carried in its own package (a share
// service): a token the SDK got from the server, kept as the text it came in.
package com.pelneria.mobile.share.weibo.net;

public class Token {
	private final String response;

	public Token(String response) {
		this.response = response;
	}

	public String getResponse() {
		return response;
	}
}

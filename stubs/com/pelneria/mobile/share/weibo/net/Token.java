// Stand-in for part of the Sina Weibo SDK that the project carried in its own package (a share
// service): a token the SDK got from the server.
package com.pelneria.mobile.share.weibo.net;

public class Token {
	public Token(String response) {
	}
}

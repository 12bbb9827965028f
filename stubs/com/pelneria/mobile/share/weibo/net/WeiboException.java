// Stand-in for part of the Sina Weibo SDK that the project carried in its own package (a share
// service): a failed Weibo request.
package com.pelneria.mobile.share.weibo.net;

public class WeiboException extends Exception {
	public WeiboException(String message) {
		super(message);
	}
}

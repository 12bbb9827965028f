// Stand-in for part of the Sina Weibo SDK that the project carried in its own package (a share
// service): an error of the Weibo web dialog.
package com.pelneria.mobile.share.weibo.net;

public class DialogError extends Exception {
	public DialogError(String message) {
		super(message);
	}
}

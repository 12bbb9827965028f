// Stand-in for part of the Kaixin001 SDK that the project carried in its own package (a share
// service): an error of the Kaixin sign-in.
package com.pelneria.mobile.share.kaixin.connect.exception;

public class KaixinAuthError extends Exception {
	public KaixinAuthError(String message) {
		super(message);
	}
}

// Stand-in for part of the Kaixin001 SDK that the project carried in its own package (a share
// service): an error of a Kaixin request.
package com.pelneria.mobile.share.kaixin.connect.exception;

public class KaixinError extends Exception {
	public KaixinError(String message) {
		super(message);
	}
}

/*
 * Keeps the org.json exception as the cause and reuses its message, so logs show the original
 * text.
 */
package com.pelneria.mobile.commons.json;

public class LFJSONException extends Exception {
	public LFJSONException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}

/*
 * Checked exception for a failed message send; getMessage always returns the same fixed text.
 */
package com.synerel.csc.websocket.exception;

/**
 * 发送消息失败
 */
public class SendFailException extends Exception {
	private static final long serialVersionUID = 1L;
	private String msg = "message send fail";

	@Override
	public String getMessage() {
		return msg;
	}
}

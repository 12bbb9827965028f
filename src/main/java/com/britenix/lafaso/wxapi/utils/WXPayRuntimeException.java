/*
 * Checked exception, since it extends Exception, that carries only a message.
 */
package com.britenix.lafaso.wxapi.utils;

/**
 * 
 * @Description: 微信支付 功能的异常类
 * 
 */
public class WXPayRuntimeException extends Exception {
	private static final long serialVersionUID = 1L;

	public WXPayRuntimeException(String message) {
		super(message);
	}
}

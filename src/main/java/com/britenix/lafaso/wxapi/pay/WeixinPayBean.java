package com.britenix.lafaso.wxapi.pay;

/**
 * A WeChat payment: the order's number, what it is for, and the amount.
 */
public class WeixinPayBean {
	public final String orderId;
	public final String subject;
	public final String money;

	public WeixinPayBean(String orderId, String subject, String money) {
		this.orderId = orderId;
		this.subject = subject;
		this.money = money;
	}
}

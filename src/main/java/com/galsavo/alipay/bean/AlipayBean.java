package com.galsavo.alipay.bean;

/**
 * What an Alipay payment is for: the order's trade number, subject and body, the amount in yuan,
 * and where Alipay reports the result.
 */
public class AlipayBean {
	private String tradeNo;
	private String subject;
	private String body;
	private String totalFee;
	private String notifyUrl;

	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}
}

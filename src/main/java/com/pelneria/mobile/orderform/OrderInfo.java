/*
 * Plain holder for a payment order's trade number, subject, fee, body and notify URL; toString
 * labels tradeNo as orderNo.
 */
package com.pelneria.mobile.orderform;

public class OrderInfo {

	public String tradeNo;
	public String subject;
	public String totalFee;
	public String body;
	public String notifyUrl;

	@Override
	public String toString() {
		return "OrderInfo [orderNo=" + tradeNo + ", subject=" + subject
				+ ", body=" + body + ", totalFee=" + totalFee + ", notifyUrl="
				+ notifyUrl + "]";
	}

}

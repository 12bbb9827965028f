/*
 * Sends the editable fields of an existing order, such as shipping address id, payment method,
 * invoice and delivery method, under request code 4.
 */
package com.pelneria.mobile.orderform;

public class OrderFormModifyRequest extends OrderFormDetailRequest {

	public Long shippingInfoId;// 收货地址id
	public String payMethodId;
	public String bakInfo;
	public int isNeedInvoice;
	public String invoiceTaitou;
	public String invoiceContent;
	public String shippingMethod;// 送货方式
	public String isPos;

	public OrderFormModifyRequest(String orderId) {
		super(orderId);
		code = 4;
	}

}

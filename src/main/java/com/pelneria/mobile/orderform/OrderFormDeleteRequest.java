/*
 * Builds an order cancel request: the detail request's fields plus a reason, canceltype 0, and
 * code 5 replacing the parent's 3.
 */
package com.pelneria.mobile.orderform;

public class OrderFormDeleteRequest extends OrderFormDetailRequest {
	public String reason;
	public int canceltype;
	
	/**
	 * 订单取消-删除
	 */
	public OrderFormDeleteRequest(String orderId, String reason) {
		super(orderId);
		this.reason = reason;
		this.canceltype = 0;
		this.code = 5;
  }
}

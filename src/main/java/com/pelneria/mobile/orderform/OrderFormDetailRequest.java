/*
 * Builds an order detail request carrying the order id, the wallet source from LFAccountManager
 * and code 3; OrderFormDeleteRequest reuses it with code 5.
 */
package com.pelneria.mobile.orderform;

import com.pelneria.mobile.LFAccountManager;

/**
 * 订单详情
 *
 */
public class OrderFormDetailRequest extends OrderFormRequest {
	
	public String fromWallet;
	
	/**
	 * 订单详情
	 */
	public OrderFormDetailRequest(String orderId) {
		super();
		this.orderId = orderId;
		this.fromWallet = LFAccountManager.getAlipayWalletSource();
		this.code = 3;
  }
}

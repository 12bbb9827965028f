/*
 * Signed request parameters for changing the payment type of the order identified by orderSn.
 */
package com.britenix.lafaso.order.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class EditOrderParam extends VipBaseSecretParam {

	public String orderSn;

	/**
	 * 修改支付方式
	 */
	public int payType;
}

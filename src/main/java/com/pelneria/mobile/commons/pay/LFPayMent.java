/*
 * Static payment entry taking method type, order id, name and total.
 */
package com.pelneria.mobile.commons.pay;

/**
 * 支付入口类
 */
public class LFPayMent
{
	
	public static void pay(int paymethodtype ,String orderid,String name,String totalPrice)
	{
	}
}

/*
 * Integer codes for the order list type sent as the status of a list request: all, unpaid,
 * unreceived, uncommented and returnable orders.
 */
package com.britenix.lafaso.order.common;

public class OrderGetStatus {

	/**
	 * 获取订单的类型，如果为0则获取全部订单，传1则获取未付款的订单，依次类推
	 */
	/** 获取全部订单列表 **/
	public static final int ORDER_LIST_ALL = 0;
	
	/** 获取未付款订单列表 **/
	public static final int ORDER_LIST_UNPAID = 1;
	
	/** 获取未收货订单列表 **/
	public static final int ORDER_LIST_UNRECEIVE = 2;

	/** 获取未评论订单列表 **/
	public static final int ORDER_LIST_UNCOMMENT = 3;

	/** 获取可退货列表 **/
	public static final int ORDER_LIST_RETUNED = 4;
}

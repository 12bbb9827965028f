/*
 * Payload of OrderListResult: a count plus a list of SDK Order entities.
 */
package com.britenix.lafaso.order.model.entity;

import com.synerel.sdk.order.model.entity.Order;

import java.util.List;

public class OrderList {
	/**
	 * 返回结果
	 */
	public int num;
	/**
	 * 订单列表
	 */
	public List<Order> orderList;
}

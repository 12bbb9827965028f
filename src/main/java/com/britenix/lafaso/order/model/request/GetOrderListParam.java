/*
 * Signed query for a paged order list filtered by status and warehouse; it defaults to page 1 with
 * 50 orders per page.
 */
package com.britenix.lafaso.order.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class GetOrderListParam extends VipBaseSecretParam {

	/**
	 * 当前页
	 */
	public int page=1;

	/**
	 * 订单状态 
	 */
	public int status;
	/**
	 * 每页显示订单条目
	 */
	public int pageSize=50;
	/**
	 * 仓库
	 */
	public String warehouse;

}

/*
 * Builds an order-list request from the status, cycle, page number and spec value held by an
 * OrderListTab.
 */
package com.pelneria.mobile.orderform;

public class OrderFormListRequest extends OrderFormRequest {

	public String status;
	public String cycle;
	public int pageNo;
	public int pageSize;
	public String specCond;

	public OrderFormListRequest(OrderListTab tab) {
		status = tab.getStatus();
		cycle = tab.getCycle();
		pageNo = tab.getPageNo();
		pageSize = 0;
		specCond = tab.getSpecValue();

		// The tab's isOversea() flag alone decides which request code is sent.
		if (tab.isOversea()) {
			code = 12;
		} else {
			code = 2;
		}
	}
}

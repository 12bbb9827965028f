package com.pelneria.mobile.orderform;

import com.pelneria.mobile.bean.OrderBean;

import java.util.ArrayList;

/**
 * One tab of the order list: which orders it asks for (status, time cycle, special condition,
 * overseas or not), the page it has reached, the orders loaded so far and the adapter showing them.
 */
public class OrderListTab {
	private String status;
	private String cycle;
	private String specValue;
	/** 1: the overseas orders. */
	private int oversea;
	private int pageNo = 1;
	private int totalNo;
	private ArrayList<OrderBean> list;
	private OrderAdapter adapter;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCycle() {
		return cycle;
	}

	public void setCycle(String cycle) {
		this.cycle = cycle;
	}

	public String getSpecValue() {
		return specValue;
	}

	public void setSpecValue(String specValue) {
		this.specValue = specValue;
	}

	public boolean isOversea() {
		return oversea == 1;
	}

	public void setOversea(int oversea) {
		this.oversea = oversea;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getTotalNo() {
		return totalNo;
	}

	public void setTotalNo(int totalNo) {
		this.totalNo = totalNo;
	}

	public ArrayList<OrderBean> getList() {
		return list;
	}

	public void setList(ArrayList<OrderBean> list) {
		this.list = list;
	}

	public OrderAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(OrderAdapter adapter) {
		this.adapter = adapter;
	}
}

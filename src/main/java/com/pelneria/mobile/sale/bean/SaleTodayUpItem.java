/*
 * Wraps one Areas entry as a SaleProduct, together with a title, a colour code, a more-areas flag
 * and a server time.
 */
package com.pelneria.mobile.sale.bean;

public class SaleTodayUpItem extends SaleProduct {

	private String title;
	private int titleColor;
	private Areas todayUpItem = null;
	private boolean hasMoreArea = false;
	/**
	 * Server time passed in at construction, kept for comparing with the area's times.
	 */
	private long serverTime = 0;

	public SaleTodayUpItem(String title, int titleColor, Areas todayUpItem,
			boolean hasMoreArea, long serverTime) {
		this.title = title;
		this.titleColor = titleColor;
		this.todayUpItem = todayUpItem;
		this.hasMoreArea = hasMoreArea;
		this.serverTime = serverTime;
	}

	public String getTitle() {
		return title;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public Areas getTodayUpItem() {
		return todayUpItem;
	}

	public boolean isHasMoreArea() {
		return hasMoreArea;
	}

	public long getServerTime() {
		return serverTime;
	}

}

/*
 * Plain integer counters per order category, with no logic attached.
 */
package com.synerel.sdk.order.model.entity;

public class OrderCount {
	public int total;
	public int unPaid;
	public int unReceipted;
	public int unCommented;
	public int returned;
}

/*
 * Page of sale results from JSON: paging totals, server time, areas and products.
 */
package com.pelneria.mobile.sale.bean;

import java.util.List;

public class SaleItem {

	public int totalPages;
	public int totalSize;
	public long servTimeMillis;
	public List<Areas> areas;
	public List<SaleProduct> products;
}

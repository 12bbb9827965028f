/*
 * Per-size stock entry that extends FlashSaleStock with public string fields and a getter for
 * sizeId.
 */
package com.britenix.lafaso.search.model.entity;

public class Stock extends com.britenix.lafaso.model.entity.FlashSaleStock
{
	public String sn;
	public String stock;
	public String saled;
	public String ptype;
	public String type;
	public String sizeId;
	public String name;

	public String getSizeId() {
		return sizeId;
	}
}

/*
 * Per-size stock entry with public string fields; ProductitemDataBinder uses sizeId as the cart
 * icon tag.
 */
package com.jalsalia.search.model.entity;

public class Stock {
	public String sizeId;
	public String name;
	public String sn;
	public String type;
	public String stock;
	public String saled;
	public String ptype;
}

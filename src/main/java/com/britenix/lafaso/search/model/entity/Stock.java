package com.britenix.lafaso.search.model.entity;

/**
 * Element of GoodsStock sizes; all fields are strings and stay null until assigned.
 */
public class Stock
{
	public String sn;
	public String stock;
	public String saled;
	public String ptype;
	public String type;
	public String sizeId;
	public String name;
}

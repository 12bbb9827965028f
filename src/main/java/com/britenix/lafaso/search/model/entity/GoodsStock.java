/*
 * Exposes one goods item's stock figures and its per-size Stock list through getters only, with no
 * setters; values such as stock, saled and buyNumMax stay raw strings.
 */
package com.britenix.lafaso.search.model.entity;

import java.util.List;

public class GoodsStock 
{
	private String goodsId;
	private String stock;
	private String saled;
	private String type;
	private String ptype;
	private String buyNumMin;
	private String buyNumMax;
	/**
	 * Null until filled; getSizes returns this list itself.
	 */
	private List<Stock> sizes;

	public String getGoodsId() {
		return goodsId;
	}

	public String getStock() {
		return stock;
	}

	public String getSaled() {
		return saled;
	}

	public String getType() {
		return type;
	}

	public String getPtype() {
		return ptype;
	}

	public String getBuyNumMin() {
		return buyNumMin;
	}

	public String getBuyNumMax() {
		return buyNumMax;
	}

	public List<Stock> getSizes() {
		return sizes;
	}
	
}

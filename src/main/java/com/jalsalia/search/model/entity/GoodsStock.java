/*
 * Stock record for one product, with all values as strings: real stock, sold count, promotion
 * types for logged-in and general use, order minimum and purchase limit. It also carries per-size
 * Stock entries. Only getters exist. ProductitemDataBinder shows getSaled as the sales count and
 * tags the cart icon with the first size's sizeId.
 */
package com.jalsalia.search.model.entity;

import java.util.List;

public class GoodsStock {

	// 商品ID
	private String goodsId;
	// 真实库存,如果大于999，则认为还有库存
	private String stock;
	// 已卖出数量
	private String saled;
	// 登录商品的促销类型。默认是0表示不制定促销类型。该字段对未登录无效。
	private String type;
	// 商品的促销类型。默认是0表示不指定促销类型。
	private String ptype;
	// 起订量
	private String buyNumMin;
	// 限购数量
	private String buyNumMax;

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

	//sizes库存
    private List<Stock> sizes; 
}

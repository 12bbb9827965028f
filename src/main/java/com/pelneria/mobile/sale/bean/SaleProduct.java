/*
 * Product fields read from JSON, with some values exposed through IProductBean.
 */
package com.pelneria.mobile.sale.bean;

import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.list.IProductBean;

public class SaleProduct implements IProductBean {

	public String id;
	public String productId;
	public String skuid;
	public String skuNum;
	public String salePrice;
	public String marketPrice;
	public String orgiPrice;
	public String name;
	public String shortName;
	public String subName;
	/**
	 * Mapped from the JSON key "totay", spelled as it is.
	 */
	public boolean totay;
	public String type;
	public String promotiontype2;
	public String imgUrl_3;
	public String stock;
	public String saledQuantity;
	public String discount;
	public String enddate;
	public String sequence;
	public boolean specPrice;

	public long priceChgEndTime;
	@Override
	public boolean getIsSpecPrice() {
		return specPrice;
	}

	@Override
	public String getMarketPrice() {
		return StringUtil.filterString(marketPrice);
	}

	@Override
	public String getOrgiPrice() {
		return StringUtil.filterString(orgiPrice);
	}

	/**
	 * Returns -1 regardless of priceChgEndTime, so callers get no end time from this class.
	 */
	@Override
	public long getEndTimeMillis() {
		return -1;
	}

	@Override
	public long getServTimeMillis() {
		return -1;
	}

}

/*
 * Holds one product row of the custom list, filled from the reply and shown through IProductBean.
 * The two price getters return the raw marketprice and orgiPrice strings passed through
 * StringUtil.filterString. getIsSpecPrice reports specPrice, and getEndTimeMillis reports
 * priceChgEndTime.
 */
package com.pelneria.mobile.customlist;

import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.list.IProductBean;

/**
 * 自定义商品列表中的商品Bean
 */
public class Product implements IProductBean{
	/** 商品名称 */
	public String productname;
	/** 商品编号 */
	public String productid;
	/** 市场价格 */
	public String marketprice;
	/** 乐蜂价 */
	public String saleprice;
	/** 商品图片URL */
	public String imgurl;
	public String star;

	/** 评论数量 */
	public String evaluation;
	public String salequantity;
	/** 商品标志 */
	public String promotiontype;
	/** 商品类型 */
	public String producttype;
	/** 是否显示乐蜂价 */
	public boolean specPrice;
	/** 月销量 */
	public String monthSale;
	public String orgiPrice;
	public String skuid;
	/** 商品编码 */
	public String skuNum;
	public String purQuantity;
	public long priceChgEndTime;
	/**
	 * Stays -1 until setServTimeMillis is called.
	 */
	private long servTimeMillis = -1;

	public void setServTimeMillis(long servTimeMillis) {
		this.servTimeMillis = servTimeMillis;
	}

	public long getServTimeMillis() {
		return servTimeMillis;
	}

	/** 临时存取promotiontype字段的值 */
	private String promotiontype2;

	public String getPromotiontype2() {
		return promotiontype2;
	}

	public void setPromotiontype2(String promotiontype2) {
		this.promotiontype2 = promotiontype2;
	}
	
	/** 是否显示 乐蜂价/团购价字段 */
	@Override
	public boolean getIsSpecPrice() {
		return specPrice;
	}
	
	/** 处理market_price字符串 */
	public String getMarketPrice(){
		return StringUtil.filterString(marketprice);
	}
	
	/** 处理org_price字符串 */
	public String getOrgiPrice(){
		return StringUtil.filterString(orgiPrice);
	}
	
	/** 获取改价格的截止时间 */
	@Override
	public long getEndTimeMillis() {
		return priceChgEndTime;
	}
}

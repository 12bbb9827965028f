/*
 * Carries one viewed product as public fields so rows of the history table can be built and read
 * back. Both full constructors end in setGoodsType(String), which turns the type text into the int
 * that isGiftBag compares against GOODSTYPE_GIFTBAG.
 */
package com.pelneria.mobile.viewhistory.db;

import com.pelneria.mobile.commons.pay.wappay.StringUtil;

public class ViewHistoryBean {
	public String id;
	public String name;
	public String url;
	public String marketPrice;
	public String salePrice;
	public String evaluation;
	public String star;
	public int goodsType;

	public final static int GOODSTYPE_NORMAL = 0;//普通商品
	public final static int GOODSTYPE_GIFTBAG = 3;//礼包商品
	
	public ViewHistoryBean(){
		
	}
	
	public ViewHistoryBean(String id, String name, String url,
			String marketPrice, String salePrice, String evaluation,
			String star, int goodsType) {
		// Turns the int into text so both constructors share one parsing path.
		this(id, name, url, marketPrice, salePrice, evaluation, star, goodsType+"");
	}
	
	public ViewHistoryBean(String id, String name, String url,
			String marketPrice, String salePrice, String evaluation,
			String star, String goodsType) {
		super();
		this.id = id;
		this.name = name;
		this.url = url;
		this.marketPrice = marketPrice;
		this.salePrice = salePrice;
		this.evaluation = evaluation;
		this.star = star;
		setGoodsType(goodsType);
	}
	
	public void setGoodsType(String goodsType){
		// Stays 0 when StringUtil.isEmpty reports the input empty or parsing fails: " 3 " trims to
		// 3, while "x" throws and stays 0.
		int type = 0;
		try {
			if(!StringUtil.isEmpty(goodsType)){
				type = Integer.parseInt(goodsType.trim());
			}
		} catch (Exception e) {
		}
		this.goodsType = type;
	}
	
	public boolean isGiftBag(){
		return goodsType == GOODSTYPE_GIFTBAG;//礼包
	}
}

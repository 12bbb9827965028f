/*
 * Holds one product to add to the shopping cart, keeping ids, the sku count flag, display text,
 * price and quantity as strings. It also carries an int from, which OneKeyToShopCarManager
 * compares with its LISTONEDDSHOPCAR and DETAILADDSHOPCAR constants.
 */
package com.pelneria.mobile.commons.onekeytopay;

/**
 * 一键购物车Item对象
 */
public class OneKeyShopCarItem{
	
	public String productId;
	public String sku_id;
	public String skuNum;
	public String title;
	public String price;
	public String imageUrl;
	public String quantity;
	public String isMobileSale;
	public int from;
	
	/**
	 * Sets quantity and takes isMobileSale as given, leaving title and imageUrl null and from at
	 * 0.
	 */
	public OneKeyShopCarItem(String productId, String sku_id, String skuNum, String quantity,String isMobileSale,String price) {
		this.productId = productId;
		this.sku_id = sku_id;
		this.skuNum = skuNum;
		this.quantity = quantity;
		this.isMobileSale = isMobileSale;
		this.price = price;
	}
	
	/**
	 * Turns the boolean into "1" or "0" and leaves quantity null. from stays 0, which the manager
	 * treats as LISTONEDDSHOPCAR.
	 */
	public OneKeyShopCarItem(String productId, String sku_id, String skuNum,String title, String price, String imageUrl,boolean isMobileSale) {
		this.productId = productId;
		this.sku_id = sku_id;
		this.skuNum = skuNum;
		this.title = title;
		this.price = price;
		this.imageUrl = imageUrl;
		this.isMobileSale = isMobileSale? "1" : "0";
	}
	
	public OneKeyShopCarItem(String productId, String sku_id, String skuNum,String title, String price, String imageUrl,boolean isMobileSale,int from) {
		this.productId = productId;
		this.sku_id = sku_id;
		this.skuNum = skuNum;
		this.title = title;
		this.price = price;
		this.imageUrl = imageUrl;
		this.isMobileSale = isMobileSale? "1" : "0";
		this.from = from;
	}
	
	@Override
	public String toString() {
		return "OneKeyShopCarItem ["
				+ "productId=" + productId
				+ ", sku_id=" + sku_id
				+ ", skuNum=" + skuNum
				+ ", title=" + title
				+ ", price=" + price
				+ ", imageUrl=" + imageUrl
				+ ", quantity=" + quantity
				+ ", isMobileSale=" + isMobileSale
				+ ", isDetail=" 
				+ ", isDetailRecommend=" + from + "]";
	}
	
}

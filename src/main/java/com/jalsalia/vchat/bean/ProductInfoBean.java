/*
 * Carries one product's display data: image address, name, two prices, discount and sn, with plain
 * getters and setters and no checks.
 */
package com.jalsalia.vchat.bean;

public class ProductInfoBean {
	
	//图片地址
	private String imgAddress;
	
	//商品名称
	private String name;
	
	//唯品价
	private String jalsaliaPrice;
	
	//市场价
	private String marketPrice;
	
	//折扣
	private String agio;
	
	/**
	 * The only field with no comment; like the others it starts as null.
	 */
	private String sn;

	public void setImgAddress(String imgAddress) {
		this.imgAddress = imgAddress;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Prices and discount stay text, so callers must parse them before any arithmetic or
	 * comparison.
	 */
	public void setJalsaliaPrice(String jalsaliaPrice) {
		this.jalsaliaPrice = jalsaliaPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public void setAgio(String agio) {
		this.agio = agio;
	}

	public String getImgAddress() {
		return imgAddress;
	}

	public String getName() {
		return name;
	}

	public String getJalsaliaPrice() {
		return jalsaliaPrice;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public String getAgio() {
		return agio;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

}

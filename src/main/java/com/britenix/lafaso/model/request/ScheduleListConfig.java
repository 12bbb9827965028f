/*
 * Holds constant URLs for the brand and special-brand schedule lists.
 */
package com.britenix.lafaso.model.request;

/**
 * 乐蜂档期列表接口URL配置
 */
public class ScheduleListConfig {

	/** 获取品牌列表 */
	public static final String GET_BRAND_PRODUCT_LIST = "http://api.shop.example/neptune/brand/onsale/v1";
	/**
	 * The special brands list endpoint uses the v3 path.
	 */
	public static final String GET_SPECIAL_BRANDS_LIST = "http://api.shop.example/neptune/special_brands/v3";
}

/*
 * Holds shared string keys: the class and brand name and id parameters of a product list, and the
 * field names used in cp statistic records.
 */
package com.britenix.lafaso.ui.fragment;

public class ProductListConfig {
	public static final String TAG_C_NAME = "className";
	public static final String TAG_C_ID = "classid";
	public static final String TAG_BRADNNAME = "brand_name";
	public static final String TAG_BID = "brand_id";
	// 下面是cp中的字段
	public static final String CP_ORIGIN_ID = "origin_id";
	public static final String CP_BRAND_RANK = "brand_rank";
	public static final String CP_FRAME_ID = "frame_id";
	public static final String CP_AD_PLACE_ID = "ad_place_id";
	public static final String CP_AD_ID = "ad_id";
	public static final String CP_MODULE_ID = "module_id";
	
}

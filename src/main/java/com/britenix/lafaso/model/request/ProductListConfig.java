/*
 * Holds constant endpoint URLs for product, schedule, brand and category list requests on one
 * plain-HTTP host. It has no instance state or methods, so callers read the static fields
 * directly. The last two URLs are joined from literal parts, which still yields compile-time
 * constants.
 */
package com.britenix.lafaso.model.request;

/**
 * 乐蜂商品列表接口URL配置
 */
public class ProductListConfig {
	/**
	 * Endpoint for the haitao handpick product list, under the same goods path as the schedule and
	 * active lists.
	 */
	public static final String GET_SINGLE_HAITAO_HANDPICK_PRODUCT_LIST = "http://api.shop.example/neptune/goods/haitao_handpick_list/v1";
	/** 获取单品列表 */
	public static final String GET_SINGLE_PRODUCT_LIST = "http://api.shop.example/neptune/handpick_list/v1";
	/** 获取档期的商品列表 */
	public static final String GET_SCHEDULE_PRODUCT_LIST = "http://api.shop.example/neptune/goods/list_with_stock/v1";
	/** 获取档期Top专场的商品列表 */
	public static final String GET_TOP_PRODUCT_LIST = "http://api.shop.example/neptune/essence_list/v1";
	/** 获取档期的基本信息 */
	public static final String GET_SCHEDULE_INFO = "http://api.shop.example/neptune/brand/info/v1";
	/** 获取活动的商品列表 */
	public static final String GET_ACTIVE_PRODUCT_LIST = "http://api.shop.example/neptune/goods/list_by_active/v1";
	/** 获取品牌信息*/
	public static final String GET_BRAND_INFO = "http://api.shop.example/neptune/brand/details/v1";
	/** 获取分类的商品列表*/
	public static final String GET_SORT_PRODUCT_LIST = "http://api.shop.example/neptune/category/good_list/v1";
	/** 当前有货的商品列表 */
	public static final String GET_PRODUCT_LIST_BY_GIDS = "http://api.shop.example/neptune/goods/list_with_stock/by_gids/v1";
	/**  获取分类商品列表的参数 */
	public static final String GET_SORTDE_INFO = "http://api.shop.example"
			+ "/neptune/category/details/v1";
	
	/**  获取三级分类下的尺码列表 */
	public static final String GET_THRIDCARTSIZE_LIST = "http://api.shop.example"
			+ "/neptune/goods/get_thirdcat_size/v1";
}

/*
 * Builds request parameter objects for product-list, brand, category and third-level category
 * queries, and sends each one with AQueryCallbackUtil.get to a fixed endpoint, leaving response
 * handling to the caller's VipAPICallback. Every method fills a fresh parameter object, sets
 * app_id to "m" and the warehouse from AppConfig.WAREHOUSE_KEY, then adds only the optional
 * filters the caller supplied. Methods that send user credentials read them from the Session user
 * entity at call time, so the request reflects whoever is logged in when the method runs. No state
 * is kept between calls, so the methods can be called in any order.
 */
package com.britenix.lafaso.control;

import android.text.TextUtils;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.session.Session;
import com.britenix.lafaso.common.AppConfig;
import com.britenix.lafaso.model.request.BrandInfoParam;
import com.britenix.lafaso.model.request.FlashSaleGoodsParam;
import com.britenix.lafaso.model.request.ThridCartSizeParam;
import com.britenix.lafaso.model.result.BrandDetailResult;
import com.britenix.lafaso.model.result.CategoryDetailResult;
import com.britenix.lafaso.model.result.FlashSaleGoodsResult;
import com.britenix.lafaso.model.result.ScheduleInfoResult;
import com.britenix.lafaso.model.result.ThridCartSizeResult;

public class ProductListManager {
	/**
	 * 品牌亮品列表/确定筛选条件时
	 *
	 * @param isBySort 品牌亮品列表还是分类页面
	 * @param bid      品牌ID
	 * @param page
	 * @param pageSize
	 * @param callback
	 */
	public void getProductList(boolean isBySort, String bid, int page, int pageSize, String sort, String sizeName, String catName3,
	                           String minPrice, String maxPrice, VipAPICallback callback) {
		// A new parameter object for each call means filters from an earlier request never carry
		// over into this one.
		FlashSaleGoodsParam param = new FlashSaleGoodsParam();
		param.app_id = "m";
		// 排序
		if (Utils.notNull(sort)) {
			// Sort, sub-type and third-level catalog filters are copied only when Utils.notNull
			// accepts them; otherwise the field stays unset.
			param.sort = sort;
		}

		// 子类型
		if (Utils.notNull(sizeName)) {
			param.sizeName = sizeName;
		}

		// 三级目录
		if (Utils.notNull(catName3)) {
			param.catName3 = catName3;
		}

		param.warehouse = AppConfig.WAREHOUSE_KEY;

		// 价格筛选
		if (!TextUtils.isEmpty(minPrice)) {
			// TextUtils.isEmpty is true for both null and "", so a blank price bound is not sent
			// at all.
			param.minPrice = minPrice;
		}
		if (!TextUtils.isEmpty(maxPrice)) {
			param.maxPrice = maxPrice;
		}

		// isBySort picks the category listing (catId, page, pageSize) over the brand listing
		// (brandId, start, limit); bid is reused as whichever id applies.
		if (isBySort) {
			param.catId = bid;
			param.pageSize = String.valueOf(pageSize);
			// Example: page 3 and pageSize 20 produce page "3" and pageSize "20".
			param.page = page + "";

			AQueryCallbackUtil.get("http://api.shop.example/neptune/category/good_list/v1", param, FlashSaleGoodsResult.class, callback);
		}
		else {
			param.brandId = bid;
			param.limit = String.valueOf(pageSize);
			// start gets the page number unchanged rather than an offset: page 2 with pageSize 20
			// sends start "2" and limit "20".
			param.start = page + "";
			String user_token=Session.getUserEntity().getUserToken();
			// Credentials are attached only when the session token is non-empty, and the secret is
			// read only in that case.
			if (!StringUtils.isEmpty(user_token)){
				param.userToken =user_token;
				param.userSecret=Session.getUserEntity().getUserSecret();
			}
			param.beauty="2";

			AQueryCallbackUtil.get("http://api.shop.example/neptune/goods/list_with_stock/v1", param, FlashSaleGoodsResult.class, callback);
		}

	}

	/**
	 * 获取品牌的会场信息
	 *
	 * @param bid
	 * @param callback
	 */
	public void getScheduleInfo(String bid, VipAPICallback callback) {
		BrandInfoParam param = new BrandInfoParam();
		// Only brandId, app_id and warehouse are sent here; no credentials are added.
		param.brandId = bid;
		param.app_id = "m";
		param.warehouse = AppConfig.WAREHOUSE_KEY;
		AQueryCallbackUtil.get("http://api.shop.example/neptune/brand/info/v1", param, ScheduleInfoResult.class, callback);
	}

	/**
	 * 获取分类的列表信息
	 *
	 * @param cid
	 * @param callback
	 */
	public void getSortDetailInfo(String cid, VipAPICallback callback) {
		BrandInfoParam param = new BrandInfoParam();
		// Uses the same BrandInfoParam as the brand calls but fills categoryId instead of brandId.
		param.categoryId = cid;
		param.app_id = "m";
		param.warehouse = AppConfig.WAREHOUSE_KEY;
		AQueryCallbackUtil.get("http://api.shop.example/neptune/category/details/v1", param, CategoryDetailResult.class, callback);
	}

	/**
	 * 品牌详情
	 *
	 * @param brandid
	 * @param callback
	 */
	public void getBrandDetail(String brandid, VipAPICallback callback) {
		BrandInfoParam param = new BrandInfoParam();
		param.brandId = brandid;
		param.app_id = "m";
		param.warehouse = AppConfig.WAREHOUSE_KEY;
		// Unlike getScheduleInfo, this brand request also sends appName and, when a token exists,
		// the user token and secret.
		param.appName = "shop_android";
		String user_token=Session.getUserEntity().getUserToken();
		if (!StringUtils.isEmpty(user_token)){
			param.userToken =user_token;
			param.userSecret=Session.getUserEntity().getUserSecret();
		}
		AQueryCallbackUtil.get("http://api.shop.example/neptune/brand/details/v1", param, BrandDetailResult.class, callback);
	}

	/**
	 * 获取品牌下的三级分类
	 *
	 * @param isBySort
	 * @param brandId
	 * @param callback
	 */
	public void getThridCartSizeList(boolean isBySort, String brandId, String activeId, String brandIds, String activeType, VipAPICallback callback) {
		ThridCartSizeParam param = new ThridCartSizeParam();
		// In category mode brandId carries the category id and activeId, brandIds and activeType
		// are ignored; in brand mode each non-empty argument is copied, so any mix of them may be
		// sent.
		if (isBySort) {
			param.catId = brandId;
		}
		else {
			if (!StringUtils.isEmpty(brandId)) {
				param.brandId = brandId;
			}
			if (!StringUtils.isEmpty(activeId)) {
				param.activeId = activeId;
			}
			if (!StringUtils.isEmpty(brandIds)) {
				param.realBrandIds = brandIds;
			}
			if (!StringUtils.isEmpty(activeType)) {
				param.activeTypeId = activeType;
			}
		}

		param.app_id = "m";
		param.warehouse = AppConfig.WAREHOUSE_KEY;
		param.appName = "shop_android";
		AQueryCallbackUtil.get("http://api.shop.example/neptune/goods/get_thirdcat_size/v1", param, ThridCartSizeResult.class, callback);

	}

	/**
	 * 专场商品列表接口
	 *
	 * @param activeId
	 * @param level
	 * @param brandIds
	 * @param activeType
	 * @param page
	 * @param pageSize
	 * @param sort
	 * @param sizeName
	 * @param catName3
	 * @param minPrice
	 * @param maxPrice
	 * @param callback
	 */
	public void getActiveProductList(String activeId, int level, String brandIds, String activeType, int page, int pageSize, String sort, String sizeName, String catName3,
	                                 String minPrice, String maxPrice, VipAPICallback callback) {
		FlashSaleGoodsParam param = new FlashSaleGoodsParam();
		param.app_id = "m";
		// 排序
		if (Utils.notNull(sort)) {
			param.sort = sort;
		}

		// 子类型
		if (Utils.notNull(sizeName)) {
			param.sizeName = sizeName;
		}

		// 三级目录
		if (Utils.notNull(catName3)) {
			param.catName3 = catName3;
		}

		// 价格筛选
		if (!TextUtils.isEmpty(minPrice)) {
			param.minPrice = minPrice;
		}
		if (!TextUtils.isEmpty(maxPrice)) {
			param.maxPrice = maxPrice;
		}

		param.warehouse = AppConfig.WAREHOUSE_KEY;
		// Unlike the filters above, activeId, level, brandIds and activeTypeId are assigned even
		// when null or empty.
		param.activeId = activeId;
		param.level = level; // tab类型
		param.brandIds = brandIds;

		// Paging here uses page and pageSize, unlike the brand branch of getProductList; for
		// example, page 1 with pageSize 40 sends "1" and "40".
		param.pageSize = String.valueOf(pageSize);
		param.page = page + "";

		param.activeTypeId = activeType;
		String user_token=Session.getUserEntity().getUserToken();
		if (!StringUtils.isEmpty(user_token)){
			param.userToken =user_token;
			param.userSecret=Session.getUserEntity().getUserSecret();
		}
		AQueryCallbackUtil.get("http://api.shop.example/neptune/goods/list_by_active/v1", param, FlashSaleGoodsResult.class, callback);

	}
}

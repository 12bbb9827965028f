/*
 * Builds the mall requests. Each method fills a parameter object with AppConfig.WAREHOUSE_KEY as
 * warehouse and passes it to AQueryCallbackUtil.get with an endpoint and a result class, and the
 * reply reaches the caller's VipAPICallback. The two category endpoints are public constants,
 * while the essence-list endpoint is written inline.
 */
package com.britenix.lafaso.control;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.britenix.lafaso.common.AppConfig;
import com.britenix.lafaso.model.request.CateListParam;
import com.britenix.lafaso.model.request.CategoryRankList;
import com.britenix.lafaso.model.request.FlashSaleGoodsParam;
import com.britenix.lafaso.model.result.CategoryRankListResult;
import com.britenix.lafaso.model.result.FlashSaleGoodsResult;

/**
 * Function: 特卖、品牌
 */
public class MallManager {

    // 特卖：获取商品分类特卖列表
    public static final String GET_CATEGORY_RANK_LIST = "http://api.shop.example/neptune/category/rank/list/v1";
    // 通过商品分类获取商品列表
    public static final String GET_CATEGORY_RANK_PRODUCT_LIST = "http://api.shop.example/neptune/goods/rank/list_by_cate/v1";


    public void getProductList(int page, VipAPICallback callback) {

        FlashSaleGoodsParam param = new FlashSaleGoodsParam();
        // The page size is fixed at 10 here, and the page value goes through unchanged as start.
        // For example, page 3 sends start "3" and limit "10".
        param.limit = "10";
        param.start = "" + page;
        param.app_id = "m";
        param.warehouse = AppConfig.WAREHOUSE_KEY;

        AQueryCallbackUtil.get("http://api.shop.example/neptune/essence_list/v1", param, FlashSaleGoodsResult.class, callback);
    }


    public void getCategoryRankList(VipAPICallback callback) {

        CategoryRankList param = new CategoryRankList();
        param.warehouse = AppConfig.WAREHOUSE_KEY;

        AQueryCallbackUtil.get(GET_CATEGORY_RANK_LIST, param, CategoryRankListResult.class, callback);
    }


// 按商品分类获取商品列表
    public void getProductCateList(String cate_id,VipAPICallback callback) {

        CateListParam param = new CateListParam();

        param.warehouse = AppConfig.WAREHOUSE_KEY;
        param.cateId = cate_id;

        // Goods for one category are parsed into FlashSaleGoodsResult, the same type as the
        // essence list.
        AQueryCallbackUtil.get(GET_CATEGORY_RANK_PRODUCT_LIST, param, FlashSaleGoodsResult.class, callback);
    }


}

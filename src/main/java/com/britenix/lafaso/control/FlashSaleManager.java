/*
 * Builds the flash-sale network requests. Each request method fills a parameter object, mostly
 * with AppConfig.WAREHOUSE_KEY as warehouse. It then hands that object to AQueryCallbackUtil.get
 * together with the endpoint and the result class the reply is parsed into, and the caller's
 * VipAPICallback receives the outcome. getOptionFour is the exception: it answers at once with
 * locally built data and sends no request. No state is kept between calls.
 */
package com.britenix.lafaso.control;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.britenix.lafaso.common.AppConfig;
import com.britenix.lafaso.model.request.FlashSaleGoodsParam;
import com.britenix.lafaso.model.request.HaitaoHandpickParam;
import com.britenix.lafaso.model.request.RecentViewProductParam;
import com.britenix.lafaso.model.request.RequsetCategoryParamModel;
import com.britenix.lafaso.model.request.ScheduleListParam;
import com.britenix.lafaso.model.request.SpecialBrandsListParam;
import com.britenix.lafaso.model.result.AdvertiResult;
import com.britenix.lafaso.model.result.CategoryListResult;
import com.britenix.lafaso.model.result.FlashSaleGoodsResult;
import com.britenix.lafaso.model.result.ScheduleListResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:限时抢购
 */
public class FlashSaleManager {

    /**
     * Values accepted as labelType by getSpecialBrandsList; they are sent unchanged in the
     * special-brands request.
     */
    public static final int TYPE_SPECIAL_BRAND_FLASH = 1;
    public static final int TYPE_SPECIAL_BRAND_HOT_HAITAO = 2;
    public static final int TYPE_SPECIAL_BRAND_FOREIGH_HAITAO = 3;
    public FlashSaleManager()
    {}

    //特卖：普通特卖
    public void getProductList(int page, int pageSize, VipAPICallback callback) {

        FlashSaleGoodsParam param = new FlashSaleGoodsParam();
        // The page size goes into limit and page goes into start unchanged, both as strings. For
        // example, page 2 with pageSize 20 sends start "2" and limit "20"; page is not multiplied
        // by the size.
        param.limit = String.valueOf(pageSize);
        param.start = "" + page;
        param.app_id = "m";
        param.warehouse = AppConfig.WAREHOUSE_KEY;

        AQueryCallbackUtil.get("http://api.shop.example/neptune/handpick_list/v1", param, FlashSaleGoodsResult.class, callback);
    }


    /**
     * 精品馆：精品馆，海淘特卖列表
     */
    public void getProducthaitaohandpickList(int page, int limit, VipAPICallback callback) {

        HaitaoHandpickParam param = new HaitaoHandpickParam();
        // Unlike getProductList, this request has numeric page and pageSize fields, and the limit
        // argument fills pageSize.
        param.page = page;
        param.pageSize = limit;
        param.warehouse = AppConfig.WAREHOUSE_KEY;

        AQueryCallbackUtil.get("http://api.shop.example/neptune/goods/haitao_handpick_list/v1", param, FlashSaleGoodsResult.class, callback);
    }

    /**
     * 专场品牌列表
     *
     * @param labelType 见 TYPE_SPECIAL_BRAND_* 常量
     */
    public void getSpecialBrandsList(int page, int pageSize, int labelType, VipAPICallback callback) {
        SpecialBrandsListParam param = new SpecialBrandsListParam();
        param.warehouse = AppConfig.WAREHOUSE_KEY;
        param.page = page;
        param.pageSize = pageSize;
        param.labelType = labelType;
        // Special-brand lists are parsed into ScheduleListResult rather than a goods result, the
        // same type as getBrandList.
        AQueryCallbackUtil.get("http://api.shop.example/neptune/special_brands/v3", param, ScheduleListResult.class, callback);
    }



    //特卖：品牌特卖
    public void getBrandList(VipAPICallback callback) {
        ScheduleListParam param = new ScheduleListParam();
        param.warehouse = AppConfig.WAREHOUSE_KEY;
        param.isBrand = "1";
        AQueryCallbackUtil.get("http://api.shop.example/neptune/brand/onsale/v1", param, ScheduleListResult.class, callback);
    }

    //返回四个固定图片的占位广告
    public void getOptionFour(VipAPICallback callback) {
        // Four identical entries are built locally, all with the same remote image path and
        // nothing else set.
        List<AdvertiResult> options=new ArrayList<>();
        for(int i=0;i<4;i++){
            AdvertiResult advertiResult=new AdvertiResult();
            advertiResult.setImgFullPath("http://cdn.sspai.com/attachment/thumbnail/2015/03/25/0bd22a72fb45e34ab34dbd778c54b4363a554_w_160_h_160_c_1.jpg");
            options.add(advertiResult);
        }
        // onSuccess runs on the caller's thread before this method returns, and this path never
        // reports a failure.
        callback.onSuccess(options);
    }

    /**
     * 品牌：获取三方（ABC）分类
     */
    public void getCategory(RequsetCategoryParamModel requsetCategoryModel, VipAPICallback callback) {
        // The caller's model is sent as is: no warehouse is added here, and the endpoint comes
        // from the SDK's APIConfig.
        AQueryCallbackUtil.get(APIConfig.GET_CATEGORY,requsetCategoryModel , CategoryListResult.class, callback);
    }

    /**
     * 商品：按商品id获取带库存的商品列表
     */
    public void getProductListByGids(String gids, VipAPICallback callback) {


        RecentViewProductParam param = new RecentViewProductParam();

        // gids goes out as a single string, so joining several ids into it is left to the caller.
        param.gids = gids;
        param.warehouse = AppConfig.WAREHOUSE_KEY;

        AQueryCallbackUtil.get("http://api.shop.example/neptune/goods/list_with_stock/by_gids/v1", param, FlashSaleGoodsResult.class, callback);

    }

}

/*
 * Thin front for flash-sale requests. Each method passes its arguments straight to the
 * FlashSaleManager from FlashSaleCreator.getFlashSaleManager(), which builds the request and
 * reports through the given VipAPICallback. Nothing is stored here, so any instance behaves the
 * same as any other.
 */
package com.britenix.lafaso.control;

import com.synerel.sdk.api.VipAPICallback;
import com.britenix.lafaso.custom.FlashSaleCreator;
import com.britenix.lafaso.model.request.RequsetCategoryParamModel;

/**
 * Function:限时抢购API
 */
public class FlashSaleController {

    public FlashSaleController() {
    }

    public void getProductList(int page, int pageSize, VipAPICallback callback) {
        FlashSaleCreator.getFlashSaleManager().getProductList(page, pageSize, callback);
    }

    public void getProducthaitaohandpickList(int page, int pageSize, VipAPICallback callback) {

        FlashSaleCreator.getFlashSaleManager().getProducthaitaohandpickList(page, pageSize, callback);
    }

    /**
     * type is passed on as the manager's labelType, so it should be one of FlashSaleManager's
     * TYPE_SPECIAL_BRAND_* values (1 to 3).
     */
    public void getSpecialBrandsList(int page, int pageSize, int type, VipAPICallback callback) {
        FlashSaleCreator.getFlashSaleManager().getSpecialBrandsList(page, pageSize, type, callback);
    }

    public void getBrandList(VipAPICallback callback) {
        FlashSaleCreator.getFlashSaleManager().getBrandList(callback);
    }

    //按层级id(146)获取分类
    public void getCategory(VipAPICallback callback) {
        RequsetCategoryParamModel model = new RequsetCategoryParamModel();
        // The hierarchy id is fixed here and not taken from the caller, so every category request
        // from this controller asks for the same hierarchy.
        model.hierarchyId = 146;
        FlashSaleCreator.getFlashSaleManager().getCategory(model, callback);
    }

    //按商品id获取商品列表
    public void getProductListByGids(String gids, VipAPICallback callback) {
        FlashSaleCreator.getFlashSaleManager().getProductListByGids(gids, callback);
    }

}

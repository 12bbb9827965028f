/*
 * Forwards product-list queries to ProductListCreator.getProductListManager(), passing every
 * argument on in the same order and keeping no state. The two list calls take paging values plus
 * filter strings for sort, size, category and a low/high price range. The other calls fetch
 * category details, brand details and size lists for a given id.
 */
package com.britenix.lafaso.control;

import com.synerel.sdk.api.VipAPICallback;
import com.britenix.lafaso.custom.ProductListCreator;

public class ProductListController {

    public ProductListController(){}

    /**
     * pagelimit and beginindex are handed on unchanged, in that order, with no checking of range
     * or sign.
     */
    public void getProductList(boolean isidBySort, String id, int pagelimit, int beginindex,String sort, String sizeStr,String categoryIdStr, String lowPriceStr, String highPriceStr, VipAPICallback callback) {
        ProductListCreator.getProductListManager().getProductList(isidBySort, id, pagelimit, beginindex,sort,sizeStr,categoryIdStr,lowPriceStr,highPriceStr, callback);
    }

    public void getActiveProductList(String activeId,int level,String brandIds,String activeType, int page, int pageSize,String sort, String sizeStr,String categoryIdStr, String lowPriceStr, String highPriceStr, VipAPICallback callback) {
        ProductListCreator.getProductListManager().getActiveProductList(activeId,level,brandIds,activeType, page, pageSize,sort,sizeStr,categoryIdStr,lowPriceStr,highPriceStr, callback);
    }


    public void getSortDetailInfo(String cid, VipAPICallback callback) {
        ProductListCreator.getProductListManager().getSortDetailInfo(cid, callback);
    }

    public void getBarndDetailInfo(String brandId, VipAPICallback callback) {
        // This forwards to the manager's getBrandDetail, so the controller's method name and the
        // manager's differ.
        ProductListCreator.getProductListManager().getBrandDetail(brandId, callback);
    }

    public void getThridCartSizeList(boolean isidBySort, String id, String activetype, String activeid,String categoryId, VipAPICallback callback) {
        ProductListCreator.getProductListManager().getThridCartSizeList(isidBySort, id, activetype, activeid,categoryId, callback);
    }
}

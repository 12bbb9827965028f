/*
 * Builds request parameters for product details, recommendations and the hand-picked list, then
 * hands each request to the manager, which performs the call and stores the result. The getters
 * read those stored results back from the same manager, so they return null until the matching
 * request has succeeded. The manager is fetched from ProductDetailsCreator on every call rather
 * than held in a field.
 */
package com.britenix.lafaso.product.details.control;

import android.text.TextUtils;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.session.Session;
import com.britenix.lafaso.common.AppConfig;
import com.britenix.lafaso.model.entity.FlashSaleGoodsInfo;
import com.britenix.lafaso.model.request.FlashSaleGoodsParam;
import com.britenix.lafaso.product.details.ProductDetailsCreator;
import com.britenix.lafaso.product.details.model.entity.ProductDetailsInfo;
import com.britenix.lafaso.product.details.model.entity.ProductRecommendInfo;
import com.britenix.lafaso.product.details.model.request.GetProductDetailsParam;
import com.britenix.lafaso.product.details.model.request.GetProductRecommendParam;

import java.util.ArrayList;

/**
 ***************************************************************
 * 商品详情 - 负责数据获取
 ***************************************************************
 */
public class ProductDetailsController {

    /**
     * Looked up on each use, so it always reflects what the creator returns at that moment,
     * including a manager installed later.
     */
    private ProductDetailsManager getProductDetailsManager() {
        return ProductDetailsCreator.getProductDetailsManager();
    }

    /**
     * 获取存储的商品详情. 注意空判断;
     */
    public ProductDetailsInfo getProductDetailsInfo() {
        return getProductDetailsManager().getProductDetailsInfo();
    }
    
    /**
     * 获取存储的商品推荐列表. 注意空判断;
     */
    public ArrayList<ProductRecommendInfo> getProductRecommendList() {
        return getProductDetailsManager().getProductRecommendList();
    }
   
    /**
     * 获取存储的精品推荐列表. 注意空判断;
     */
    public ArrayList<FlashSaleGoodsInfo> getProductHandPickList() {
        return getProductDetailsManager().getProductHandPickList();
    }
   
    /**清理*/
    public void clear(){
    	getProductDetailsManager().clear();
    }

    /** 请求商品详情 
     * @param gid 商品id
     * @param brandId 商品品牌id
    * */
    public void requestProductDetails(String gid, String brandId, VipAPICallback callback) {
    	GetProductDetailsParam apiParam = new GetProductDetailsParam();
    	apiParam.gid = gid;
    	// Credentials are attached only when the session has a non-empty token; then both token
    	// and secret are set, otherwise neither is.
    	if(!TextUtils.isEmpty(Session.getUserEntity().getUserToken())) {
    		apiParam.userToken = Session.getUserEntity().getUserToken();
    		apiParam.userSecret = Session.getUserEntity().getUserSecret();
    	}
    	// A null or empty brandId leaves the parameter's brandId field at its default instead of
    	// sending an empty string.
    	if(!TextUtils.isEmpty(brandId)) {
    		apiParam.brandId = brandId;
    	}
    	apiParam.warehouse = AppConfig.WAREHOUSE_KEY;
    	apiParam.needBrandInfo = true;    	
        getProductDetailsManager().requestProductDetails(apiParam, callback);
    }

    /** 请求推荐商品 */
    public void requestProductRecommend(String gid, VipAPICallback callback) {
    	GetProductRecommendParam apiParam = new GetProductRecommendParam();
    	apiParam.gid = gid;
    	getProductDetailsManager().requestProductRecommend(apiParam, callback);
    }

    /** 请求精品推荐商品 */
    public void requestProductHandPickList(VipAPICallback callback) {
    	FlashSaleGoodsParam apiParam = new FlashSaleGoodsParam();
    	// The hand-pick query is fixed: every value is a constant string, and the caller supplies
    	// only the callback.
    	apiParam.limit = "20";
    	apiParam.start = "1";
    	apiParam.app_id = "m";
    	apiParam.warehouse = AppConfig.WAREHOUSE_KEY;
    	apiParam.stochastic = "1";
    	getProductDetailsManager().requestProductHandPickList(apiParam, callback);
    }
}

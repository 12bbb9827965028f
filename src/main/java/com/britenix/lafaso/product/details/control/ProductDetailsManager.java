/*
 * Performs the three product-detail network requests and caches each successful result in a field
 * for later reads. Each request wraps the caller's callback. On success the result is cast and
 * stored before the caller is notified. On failure only the caller is notified, so any previously
 * stored value is kept. The getters simply return these fields, which start out null.
 */
package com.britenix.lafaso.product.details.control;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.britenix.lafaso.model.entity.FlashSaleGoodsInfo;
import com.britenix.lafaso.model.request.FlashSaleGoodsParam;
import com.britenix.lafaso.model.result.FlashSaleGoodsResult;
import com.britenix.lafaso.product.details.LogUtils;
import com.britenix.lafaso.product.details.ProductDetailsConfig;
import com.britenix.lafaso.product.details.model.entity.ProductDetailsInfo;
import com.britenix.lafaso.product.details.model.entity.ProductRecommendInfo;
import com.britenix.lafaso.product.details.model.request.GetProductDetailsParam;
import com.britenix.lafaso.product.details.model.request.GetProductRecommendParam;
import com.britenix.lafaso.product.details.model.result.ProductDetailsResult;
import com.britenix.lafaso.product.details.model.result.ProductRecommendResult;

import java.util.ArrayList;

/**
 ***************************************************************
 * 详情 - 负责请求、管理数据
 ***************************************************************
 */
public class ProductDetailsManager {

    /** 保存的商品详情 */
    protected ProductDetailsInfo mProductDetailsInfo;
    /** 推荐商品列表 */
    protected ArrayList<ProductRecommendInfo> mProductRecommendList;
    /** 精品推荐列表 */
    protected ArrayList<FlashSaleGoodsInfo> mProductHandPickList;
    
    public ArrayList<FlashSaleGoodsInfo> getProductHandPickList() {
        // The conditional returns the field unchanged in both branches, so a null field yields
        // null.
        return mProductHandPickList == null ? null : mProductHandPickList;
    }
    
    public ProductDetailsInfo getProductDetailsInfo() {
        return mProductDetailsInfo == null ? null : mProductDetailsInfo;
    }
    
    public ArrayList<ProductRecommendInfo> getProductRecommendList() {
        return mProductRecommendList == null ? null : mProductRecommendList;
    }

    /**清理*/
    public void clear(){
    	
    }
    
    /** 请求商品详情 */
    public void requestProductDetails(GetProductDetailsParam apiParam, final VipAPICallback callback) {
        // LogUtils.log discards its arguments, so these log calls have no effect.
        LogUtils.log("lch", "请求商品详情===========");
        // Sets beauty on the caller's own parameter object, so the passed-in instance is modified
        // as a side effect.
        apiParam.beauty = "2";
        AQueryCallbackUtil.get(ProductDetailsConfig.GET_PRODUCT_DETAILS,
        		apiParam, ProductDetailsResult.class, new VipAPICallback(){

					@Override
					public void onSuccess(Object data) {
						LogUtils.log("lch", "请求商品详情 - 成功");
						// Stored before forwarding so that code in the caller's onSuccess can
						// already read it through getProductDetailsInfo.
						ProductDetailsManager.this.mProductDetailsInfo = (ProductDetailsInfo)data;
						callback.onSuccess(data);
					}

					@Override
					public void onFailed(VipAPIStatus status) {
						LogUtils.log("lch", "请求商品详情 - 失败");
						// The failure path leaves mProductDetailsInfo untouched, so the getter
						// still returns the last successful result.
						callback.onFailed(status);
					}
        	});
    }

    /** 请求推荐商品列表 */
    public void requestProductRecommend(GetProductRecommendParam apiParam, final VipAPICallback callback) {
        LogUtils.log("lch", "请求推荐商品列表===========");
        AQueryCallbackUtil.get(ProductDetailsConfig.GET_PRODUCT_RECOMMEND,
        		apiParam, ProductRecommendResult.class, new VipAPICallback(){
							
        	@Override
			public void onSuccess(Object data) {
        		LogUtils.log("lch", "请求推荐商品列表 - 成功");
        		// Stored before the caller's callback runs, replacing any earlier list; the
        		// failure path below keeps the old one.
        		ProductDetailsManager.this.mProductRecommendList = (ArrayList<ProductRecommendInfo>) data;
				callback.onSuccess(data);
			}

        	@Override
			public void onFailed(VipAPIStatus status) {
        		LogUtils.log("lch", "请求推荐商品列表 - 失败");
				callback.onFailed(status);
			}
        });
    }

    /** 请求精品推荐商品 */
    public void requestProductHandPickList(FlashSaleGoodsParam apiParam, final VipAPICallback callback) {
        LogUtils.log("lch", "请求获取精品推荐列表===========");
        // Unlike the other two requests, this address is written inline rather than taken from
        // ProductDetailsConfig.
        AQueryCallbackUtil.get("http://shop-api.example/neptune/handpick_list/v1",
        		apiParam, FlashSaleGoodsResult.class, new VipAPICallback(){
							
        	@Override
			public void onSuccess(Object data) {
        		LogUtils.log("lch", "请求获取精品推荐列表 - 成功");
        		// Same order as above: the list is cached before the caller is notified.
        		mProductHandPickList = (ArrayList<FlashSaleGoodsInfo>)data;
				callback.onSuccess(data);
			}

        	@Override
			public void onFailed(VipAPIStatus status) {
        		LogUtils.log("lch", "请求获取精品推荐列表 - 失败");
				callback.onFailed(status);
			}
        });
    }
}

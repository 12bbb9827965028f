/*
 * Holds the endpoint URLs for the details and recommendation requests, each built by appending a
 * path to the shared API prefix.
 */
package com.britenix.lafaso.product.details;

import com.synerel.sdk.api.APIConfig;

public class ProductDetailsConfig {
    /** 获取商品详情 */
    public static final String GET_PRODUCT_DETAILS = APIConfig.URL_PREFIX + "goods/detail_with_stock/v1";

    /** 获取推荐商品列表 */
    public static final String GET_PRODUCT_RECOMMEND = APIConfig.URL_PREFIX + "goods/stock/v1";
}

package com.britenix.lafaso.product.details.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 获取搭配参数实体
 */
public class GetProductRecommendParam extends VipBaseSecretParam {
    /**
     * 商品id
     */
    public String gid;
}

package com.britenix.lafaso.product.details.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 商品信息参数实体
 */
public class GetProductDetailsParam extends VipBaseSecretParam {
    /**
     * 商品 id
     */
    public String gid;
    /**
     * 商品所属品牌
     */
    public String brandId;
    /**
     * 是否需要品牌信息
     */
    public boolean needBrandInfo;
    /**
     * 商品所属分仓
     */
    public String warehouse;
    /**
     * 美品圈 id
     */
    public String beauty;
}

package com.synerel.sdk.cart.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 删除商品操作的参数
 */
public class DeleteProductParam extends VipBaseSecretParam {
    /**
     * 操作类型,0：删除、1：移到收藏夹
     */
    public String couponType;

    /**
     * favourable
     */
    public String brandCoupon;

    /**
     * 底分支句柄
     */
    public String vipChannel;

    /**
     * source
     */
    public String source;

    /**
     * 优惠券ID
     */
    public String favourableId;

    /**
     * sizeIds
     */
    public String sizeId;

    /**
     * 逻辑仓
     */
    public String warehouse;


    /**
     * mars产生的异常code。
     * 下次调用mars时透传此值
     */
    public String passCode;
}

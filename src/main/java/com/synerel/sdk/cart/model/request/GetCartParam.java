package com.synerel.sdk.cart.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * "获取购物车"接口的参数
 */
public class GetCartParam extends VipBaseSecretParam {

    /**
     * favourable
     */
    public String brandCoupon;

    /**
     * couponType
     */
    public String couponType;

    /**
     * 优惠券ID
     */
    public String favourableId;

    /**
     * source
     */
    public String source;


    /**
     * 底分支句柄
     */
    public String vipChannel;

    /**
     * 逻辑仓库
     */
    public String warehouse;


    /**
     * mars产生的异常code。
     * 下次调用mars时透传此值
     */
    public String passCode;

}

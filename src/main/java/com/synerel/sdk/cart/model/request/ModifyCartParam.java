package com.synerel.sdk.cart.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * "购物车修改商品数量"接口的参数
 */
public class ModifyCartParam extends VipBaseSecretParam {
    /**
     * 商品尺码
     */
    public String sizeId;

    /**
     * 本次添加或操作的数量
     */
    public String sizeNum;

    /**
     * source
     */
    public String source;

    /**
     * 优惠券ID
     */
    public String favourableId;

    /**
     * 底分支句柄
     */
    public String vipChannel;

    /**
     * brandCoupon
     */
    public String brandCoupon;


    /**
     * couponType
     */
    public String couponType;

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

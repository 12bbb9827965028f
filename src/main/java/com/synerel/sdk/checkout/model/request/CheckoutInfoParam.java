/*
 * Request parameters for loading checkout info. It extends VipBaseSecretParam with area,
 * warehouse, source, coupon, pass code and favourable id fields.
 */
package com.synerel.sdk.checkout.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class CheckoutInfoParam extends VipBaseSecretParam {
    /**
     * 地区id
     */
    public String areaId;

    /**
     * 仓库编号
     */
    public String warehouse;

    public String source;

    /**
     * 优惠券类型
     */
    public String couponType;

    public String brandCoupon;

    public String passCode;

    public String favourableId;
}

/*
 * Request parameters for usable coupons, with amounts copied from a UsablePMSParam; a null source
 * leaves them null, and CouponController fills in the token and secret.
 */
package com.synerel.sdk.vippms.control.callback;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * "可用优惠券"接口的参数
 */
public class UsableCouponParam extends VipBaseSecretParam {

    public String goodsTotal;

    public String payTotal;

    public String supplierId;

    public UsableCouponParam(UsablePMSParam pmsParam) {
        if (pmsParam != null) {
            goodsTotal = pmsParam.goodsTotal;
            payTotal = pmsParam.payTotal;
            supplierId = pmsParam.supplierId;
        }
    }
}

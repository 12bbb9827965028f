/*
 * Request parameters holding the couponSn string, which is null until set.
 */
package com.britenix.lafaso.vippms.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class CouponActivateParam extends VipBaseSecretParam {
    public String couponSn;
}

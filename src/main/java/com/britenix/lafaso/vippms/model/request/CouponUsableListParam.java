/*
 * Request parameters with warehouse and coupons strings, both null until set.
 */
package com.britenix.lafaso.vippms.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class CouponUsableListParam extends VipBaseSecretParam{
    public String warehouse;
    public String coupons;
}

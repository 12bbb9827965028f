/*
 * Request parameters holding status, offset, size and range as ints, all zero by default.
 */
package com.britenix.lafaso.vippms.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class CouponListParam extends VipBaseSecretParam {
    public int status;
    public int offset;
    public int size;
    public int range;
}

/*
 * Request parameters with int status and range, both zero by default.
 */
package com.britenix.lafaso.vippms.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class CouponUsableNumParam extends VipBaseSecretParam{
    public int status;
    public int range;
}

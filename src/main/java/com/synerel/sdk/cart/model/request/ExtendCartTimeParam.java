/*
 * Request fields for extending cart time, added to those inherited from VipBaseSecretParam.
 */
package com.synerel.sdk.cart.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * "延长购物车时间"接口的参数
 */
public class ExtendCartTimeParam extends VipBaseSecretParam {

    public String extendTime;

    public String source;

    public String warehouse;
}

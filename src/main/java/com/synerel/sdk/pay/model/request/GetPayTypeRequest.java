package com.synerel.sdk.pay.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 *获取支付方式列表Request
 */
public class GetPayTypeRequest extends VipBaseSecretParam {

    public String clientType;
    public String systemType;
    public String appName;
    public String appVersion;
    public String marsCid;
    public String money;
    public String suppliers;
    public String warehouse;
    public String areaId;
    public String addressId;
    /** "true" 时过滤掉当地不支持货到付款的商品 */
    public String filterCashOnDelivery;
}

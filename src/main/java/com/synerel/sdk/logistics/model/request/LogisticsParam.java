package com.synerel.sdk.logistics.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 获取订单物流
 */
public class LogisticsParam extends VipBaseSecretParam {
    /**
     * 订单号
     */
    public String ordersn;
}

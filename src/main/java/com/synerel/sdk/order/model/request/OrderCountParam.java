package com.synerel.sdk.order.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 获取订单数量
 */
public class OrderCountParam extends VipBaseSecretParam {
    /**
     * 配送warehouse
     */
    public String warehouse;
}

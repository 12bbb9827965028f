package com.synerel.sdk.returngoods.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 按订单号查询：可退货商品列表、退货详情
 */
public class ReturnOrderParam extends VipBaseSecretParam {
    /**
     * 订单号
     */
    public String ordersn;
}

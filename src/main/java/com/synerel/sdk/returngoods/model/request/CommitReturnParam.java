package com.synerel.sdk.returngoods.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 提交退货申请
 */
public class CommitReturnParam extends VipBaseSecretParam {
    /**
     * 订单号
     */
    public String ordersn;
    /**
     * 退货商品列表
     */
    public String returnGoodsList;
}

package com.synerel.sdk.order.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 获取全部订单
 */
public class GetOrderAllParam extends VipBaseSecretParam {
}

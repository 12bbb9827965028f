/*
 * Adds a warehouse field to the request fields inherited from VipBaseSecretParam.
 */
package com.synerel.sdk.cart.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * "最近加购历史"接口的参数
 */
public class GetCartHistoryParam extends VipBaseSecretParam {

    public String warehouse;
}

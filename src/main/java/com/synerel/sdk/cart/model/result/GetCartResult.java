package com.synerel.sdk.cart.model.result;

import com.synerel.sdk.api.BaseResult;

/**
 * "获取购物车"接口的返回
 */
public class GetCartResult extends BaseResult<CartInfo> {

}

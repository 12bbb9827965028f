package com.synerel.sdk.cart.model.result;

import com.synerel.sdk.api.BaseResult;

/**
 * "加入购物车"接口的返回
 */
public class AddToCartResult extends BaseResult<CartInfo> {

}

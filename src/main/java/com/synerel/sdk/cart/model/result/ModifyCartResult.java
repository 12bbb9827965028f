package com.synerel.sdk.cart.model.result;

import com.synerel.sdk.api.BaseResult;

/**
 * "修改商品数量"接口的返回
 */
public class ModifyCartResult extends BaseResult<CartInfo> {

}

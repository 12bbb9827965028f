package com.synerel.sdk.cart.model.result;

import com.synerel.sdk.api.BaseResult;

/**
 * "删除商品"接口的返回
 */
public class DeleteProductResult extends BaseResult<CartInfo> {

}

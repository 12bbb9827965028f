package com.synerel.sdk.cart.model.result;

import com.synerel.sdk.api.BaseResult;

/**
 * "延长购物车时间"接口的返回
 */
public class ExtendCartTimeResult extends BaseResult<String> {

}

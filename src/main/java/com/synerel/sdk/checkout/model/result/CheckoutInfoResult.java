package com.synerel.sdk.checkout.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.checkout.model.CheckoutInfo;

/**
 * "结算信息"接口的返回
 */
public class CheckoutInfoResult extends BaseResult<CheckoutInfo> {

}

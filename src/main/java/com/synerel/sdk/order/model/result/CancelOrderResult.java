package com.synerel.sdk.order.model.result;

import com.synerel.sdk.api.BaseResult;

/**
 * Result of cancelling an order; the data part is passed on as it comes.
 */
public class CancelOrderResult extends BaseResult<Object> {
}

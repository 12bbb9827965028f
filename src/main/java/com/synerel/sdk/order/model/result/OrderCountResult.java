/*
 * API result wrapper whose payload is an OrderCount entity.
 */
package com.synerel.sdk.order.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.order.model.entity.OrderCount;

public class OrderCountResult extends BaseResult<OrderCount> {
}

package com.synerel.sdk.order.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.order.model.entity.Order;

import java.util.ArrayList;

/**
 * Carries a list of Order through the shared BaseResult wrapper.
 */
public class OrderDetailResult extends BaseResult<ArrayList<Order>> {
}

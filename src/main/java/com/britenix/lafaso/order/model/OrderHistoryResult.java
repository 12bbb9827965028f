package com.britenix.lafaso.order.model;

import com.synerel.sdk.api.BaseResult;

import java.util.ArrayList;

/**
 * 老系统的历史订单列表
 */
public class OrderHistoryResult extends BaseResult<ArrayList<OrderHistory>> {
}

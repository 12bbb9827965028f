/*
 * Binds the BaseResult payload type to OrderList.
 */
package com.britenix.lafaso.order.model.result;

import com.synerel.sdk.api.BaseResult;
import com.britenix.lafaso.order.model.entity.OrderList;

public class OrderListResult extends BaseResult<OrderList> {

}

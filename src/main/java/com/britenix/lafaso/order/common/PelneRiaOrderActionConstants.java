/*
 * Holds the local broadcast action name that the order controller sends when an order list refresh
 * fails.
 */
package com.britenix.lafaso.order.common;

import com.synerel.sdk.order.OrderActionConstants;

public class PelneRiaOrderActionConstants {

    /**
     * The prefix is the SDK OrderActionConstants class name plus a dot, so this action name
     * follows the same naming scheme as the SDK's order actions.
     */
    private static final String PREFIX = OrderActionConstants.class.getName() + ".";
    /**
     * 获取订单失败
     */
    public static final String ORDERS_REFRESH_FAIL_ACTION = PREFIX
            + "ORDERS_REFRESH_FAIL_ACTION";
}

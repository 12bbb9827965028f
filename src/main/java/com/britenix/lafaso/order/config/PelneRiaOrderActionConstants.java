/*
 * Builds a local broadcast action name by putting the SDK OrderActionConstants class name and a
 * dot in front, so it shares that action namespace.
 */
package com.britenix.lafaso.order.config;

import com.synerel.sdk.order.OrderActionConstants;

/**
 * 通用广播-专用
 */
public class PelneRiaOrderActionConstants {
    private static final String PREFIX = OrderActionConstants.class.getName() + '.';
    /**
     * 刷新订单失败，请在自己的ui中监听这个广播
     */
    public static final String ORDERS_REFRESH_FAIL_ACTION = PREFIX + "ORDERS_REFRESH_FAIL_ACTION";
}

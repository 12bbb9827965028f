/*
 * Holds the broadcast action names for order events, together with a few order status codes and a
 * cancel-reason value. Each action string is prefixed with this class's fully qualified name, so
 * it stays distinct from actions that share the same suffix under another prefix.
 */
package com.synerel.sdk.order;

public class OrderActionConstants {
    private static final String PREFIX = OrderActionConstants.class.getName() + ".";
    //海淘订单创建广播
    public final static String ORDER_CREATE_ACTION_HAITAO = PREFIX + "ORDER_CREATE_ACTION_HAITAO";
    //订单创建成功广播
    public final static String ORDER_CREATE_ACTION = PREFIX + "ORDER_CREATE_ACTION";
    //订单完成支付广播
    public final static String ORDER_PAY_DONE_ACTION = PREFIX + "ORDER_PAY_DONE_ACTION";
    //订单列表更新广播
    public final static String ORDERS_REFRESH_ACTION = PREFIX + "ORDERS_REFRESH_ACTION";
    //订单取消广播
    public final static String ORDER_CANCEL_ACTION = PREFIX + "ORDER_CANCEL_ACTION";

    public static final int ORDER_CATE_EMPTY_STATUS_CODE = 15002;
    public static final int ORDER_WAREHOUSE_STATUS_CODE = 15003;
    public static final int ORDER_COUPON_STATUS_CODE = 15004;

    public static final String ORDER_CANCEL_REASON = "10";
}

/*
 * Static entry points for the order module. The controller is looked up in OrderCreator on every
 * call rather than stored, so a controller installed with setOrderController applies from the next
 * call on.
 */
package com.synerel.sdk.order;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;

/**
 * 订单主类，对外方法都写在这里。
 */
public class Order {

    /**
     * Every method delegates to the controller returned by OrderCreator.getOrderController().
     */
    public static void refreshOrder(Context context) {
        // Same request as requestOrders, but no callback is passed.
        OrderCreator.getOrderController().requestOrders(context);
    }

    public static void requestOrders(Context context, VipAPICallback callback) {
        OrderCreator.getOrderController().requestOrders(context, callback);
    }

    public static void showOrderAll(Context context) {
        // Both screen entries leave it to the controller how the list screen is opened from the
        // given context.
        OrderCreator.getOrderController().enterOrderAllList(context);
    }

    public static void showUnReceiveOrder(Context context) {
        OrderCreator.getOrderController().enterOrderUnReceiveList(context);
    }

    public static void resetOrder() {
        OrderCreator.getOrderController().resetOrder();
    }

    public static int getUnPaidNumber() {
        return OrderCreator.getOrderController().getUnPaidNumber();
    }

    public static int getUnReceiverNumber() {
        return OrderCreator.getOrderController().getUnReceiverNumber();
    }
}

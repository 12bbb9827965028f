/*
 * Maps the order status codes held as strings in Order.status to display texts, and holds static
 * rules that classify an Order by its status, payType, payStatus, hourglass and flags.
 * OrderManager.splitData uses isUnPaid and isUnReceive to sort cached orders, and the setter
 * helpers change an order in place after a local action such as a cancel. Keys are compared with
 * equals, so an order's text must match exactly: "10" matches, "010" does not.
 */
package com.synerel.sdk.order.model.entity;

import com.synerel.sdk.returngoods.ui.view.ReturnStatus;

/**
 * 订单状态
 */
public enum OrderStatus {


    /**
     * 未付款订单
     */
    UNPAID_STATUS("0", "未支付订单"),
    /**
     * 待审核订单
     */
    UNAUDIT_STATUS("1", "待审核订单"),
    /**
     * 已审核订单
     */
    ORDER_ALREADY_AUDIT("10", "订单已审核"),
    /**
     * 未处理状态
     */
    UNDISPOSED_STATUS("11", "未处理"),
    /**
     * 商品调拨中状态
     */
    COMMODITY_ALLOCATION_STATUS("12", "商品调拨中"),
    /**
     * 缺货
     */
    STOCKOUT_STATUS("13", "缺货"),
    /**
     * 订单发货失败
     */
    SHIPMENTS_FAILED_STATUS("14", "订单发货失败"),
    /**
     * 订单拣货中
     */
    ORDER_ALREADY_PICKING("20", "拣货中"),
    /**
     * 订单已打包
     */
    ORDER_PACK("21", "已打包"),
    /**
     * 订单已发货
     */
    ORDER_DELIVER_GOODS("22", "已发货"),

    /**
     * 订单已签收
     */
    ORDER_ALREADY_SIGN("25", "已签收"),
    /**
     * 订单已取消
     */
    CANCEL_STATUS("97", "订单已取消");

    /**
     * key is the code compared against Order fields, and value is the display text. Both have
     * public setters, and each constant exists once, so a change affects every check here that
     * uses it.
     */
    private String key;
    private String value;

    OrderStatus(String key, String vale) {
        this.key = key;
        this.value = vale;
    }

    /**
     * 以key的形式获取value
     *
     * @param key key
     * @return value
     */
    public static String getValue(String key) {
        // Linear scan over all constants; an unknown or null key yields null.
        for (OrderStatus type : OrderStatus.values()) {
            if (type.getKey().equals(key)) {
                return type.value;
            }
        }
        return null;
    }

    /**
     * 设置状态本地化
     *
     * @param order  订单实例
     * @param status 状态枚举
     */
    public static void setStatusLocal(Order order, OrderStatus status) {
        // Does nothing when either argument is null; otherwise both status and statusName are
        // overwritten.
        if (order != null && status != null) {
            order.status = status.getKey();
            order.statusName = status.getValue();
        }
    }

    /**
     * 判断订单是否为未支付
     *
     * @param order 订单实例
     * @return 是否为未支付
     */
    public static boolean isUnPaid(Order order) {
        if (order != null) {
            // The first matching check decides. A canceled status, a pay-on-delivery payType or an
            // hourglass of zero or less means not unpaid. Only after these does payStatus, not
            // status, equal to "0" count as unpaid.
            if (CANCEL_STATUS.getKey().equals(order.status)) {
                return false;
            }
            if (PayTypeStatus.PAY_ON_DELIVERY_SATATUS.getKey().equals(order.payType)) {
                return false;
            }
            try {
                // If the text cannot be parsed, the exception is printed and the check is skipped,
                // so payStatus alone then decides. Example: getHourglass "300" with payStatus "0"
                // gives true; "0" gives false.
                if (Long.parseLong(order.getHourglass()) <= 0) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (UNPAID_STATUS.getKey().equals(order.payStatus)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断订单是否为待收货
     *
     * @param order 订单实例
     * @return 是否为待收货
     */
    public static boolean isUnReceive(Order order) {
        if (order != null) {
            // Only pay-on-delivery orders, or orders whose payStatus matches
            // PayStatus.PAID_STATUS, can be awaiting receipt.
            if (!PayTypeStatus.PAY_ON_DELIVERY_SATATUS.getKey().equals(order.payType)
                    && !PayStatus.PAID_STATUS.getKey().equals(order.payStatus))
                return false;
            // Keys 1, 10, 11, 12, 13, 14, 20, 21 and 22 return true; 0, 25, 97 and unknown codes
            // fall through to false. Example: a paid order with status "21" is true, and the same
            // order with status "25" is false.
            if (ORDER_ALREADY_AUDIT.getKey().equals(order.status)) {
                return true;
            } else if (UNAUDIT_STATUS.getKey().equals(order.status)) {
                return true;
            } else if (UNDISPOSED_STATUS.getKey().equals(order.status)) {
                return true;
            } else if (COMMODITY_ALLOCATION_STATUS.getKey().equals(order.status)) {
                return true;
            } else if (STOCKOUT_STATUS.getKey().equals(order.status)) {
                return true;
            } else if (SHIPMENTS_FAILED_STATUS.getKey().equals(order.status)) {
                return true;
            } else if (ORDER_ALREADY_PICKING.getKey().equals(order.status)) {
                return true;
            } else if (ORDER_PACK.getKey().equals(order.status)) {
                return true;
            } else if (ORDER_DELIVER_GOODS.getKey().equals(order.status)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否可取消
     *
     * @param order 订单实例
     * @return 是否可以取消
     */
    public static boolean isCancelable(Order order) {

        // Expects a non-null order, as do isCanceled, isReturnable and isReturned; the flag is
        // returned without checking status.
        return order.eligibleToCancelFlag;
    }

    /**
     * 是否已取消
     *
     * @param order 订单实例
     * @return 是否已取消
     */
    public static boolean isCanceled(Order order) {

        return order.canceledOrderFlag;
    }

    /**
     * @param order 订单实例
     * @return 订单展示的状态 订单分“未付款(0)、待发货(10, 11, 12, 13, 14)、已发货(20, 21, 22)、已签收(25)和已取消(97)”
     */
    public static String getDisplayOrderStatus(Order order) {
        // The cancel flag wins, so a flagged order shows CANCEL_STATUS's text even while its
        // status is "0"; unpaid orders show payStatusName, and all others statusName.
        if (isCanceled(order)) {

            return CANCEL_STATUS.getValue();
        } else if (isUnPaid(order)) {

            return order.payStatusName;
        } else {

            return order.statusName;
        }
    }

    /**
     * @param order 订单实例
     * @return 订单是否可以进行退货标识
     * 如果订单已经有退货请求，则不给予退货提示。canBackOrder为false或者hasBackOrder为true使得该方法返回false
     */
    public static boolean isReturnable(Order order) {

        return order.canBackOrder && !order.hasBackOrder;
    }

    /**
     * @param order 订单实例
     * @return 是否已申请退货
     */
    public static boolean isReturned(Order order) {

        return order.hasBackOrder;
    }

    /**
     * @param order 订单
     * @return 订单是否已被申请退货
     */
    public static boolean hasOrderApplyedReturn(Order order) {

        // Returns false for null; otherwise a set hasBackOrder or a status accepted by
        // ReturnStatus.isReturnRelatedStatus is enough.
        return null != order && (isReturned(order) || ReturnStatus.isReturnRelatedStatus(order.status));
    }

    /**
     * 设置已退货成功状态本地化
     *
     * @param order 订单
     */
    public static void setReturnSuccessStatusLocal(Order order) {
        if (null != order) {
            order.hasBackOrder = true;
        }
    }

    /**
     * 设置取消订单成功状态本地化
     *
     * @param order 订单
     */
    public static void setCancelSuccessStatusLocal(Order order) {
        // Sets status "97" and canceledOrderFlag together, so isCanceled and the status checks in
        // isUnPaid and isUnReceive agree that the order is canceled.
        if (null != order) {
            setStatusLocal(order, CANCEL_STATUS);
            order.canceledOrderFlag = true;
        }
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

/*
 * Holds an in-memory list of orders and two sublists derived from it, unpaid and awaiting receipt,
 * and calls the order endpoints through AQueryCallbackUtil. Each request method wraps the caller's
 * VipAPICallback in its own callback, which first changes the cached lists and then forwards the
 * result or failure. requestOrders replaces the whole list, createOrder prepends new orders, and
 * canceOrder marks one cached order as canceled. After these changes, splitData rebuilds both
 * sublists from allOrders. requestOrderStatus tracks only requestOrders, so callers can tell
 * whether a full load is still running.
 */
package com.synerel.sdk.order.control;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.HaiTaoUtils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.entity.OrderStatus;
import com.synerel.sdk.order.model.request.CancelOrderParam;
import com.synerel.sdk.order.model.request.CreateOrderParam;
import com.synerel.sdk.order.model.request.GetOrderAllParam;
import com.synerel.sdk.order.model.request.OrderDetailParam;
import com.synerel.sdk.order.model.result.CancelOrderResult;
import com.synerel.sdk.order.model.result.CreateOrderResult;
import com.synerel.sdk.order.model.result.OrderAllResult;
import com.synerel.sdk.order.model.result.OrderDetailResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 订单管理器
 */
public class OrderManager {

    /**
     * 请求中
     */
    public static final int REQUEST_ORDERS_IN_PROCESS = 0;
    /**
     * 请求结束
     */
    public static final int REQUEST_ORDERS_FINISH = 1;
    /**
     * 所有订单数据
     */
    protected List<Order> allOrders;
    /**
     * 未付款订单数据
     */
    protected List<Order> unPaidOrders;
    /**
     * 待收货订单数据
     */
    protected List<Order> unReceiveOrders;
    /**
     * 请求结果状态
     */
    protected int requestOrderStatus;

    /**
     * Application context taken from BaseApplication, used only to load the localized failure
     * texts.
     */
    protected Context mContext;

    {
        // Every manager starts with empty lists and FINISH status, so the getters return empty
        // lists rather than null, and no load is reported as running before the first
        // requestOrders.
        allOrders = new ArrayList<Order>();
        unPaidOrders = new ArrayList<Order>();
        unReceiveOrders = new ArrayList<Order>();
        requestOrderStatus = REQUEST_ORDERS_FINISH;
        mContext = BaseApplication.getAppContext();
    }

    /**
     * Returns the live cached list, not a copy; requestOrders clears and refills it in place, so a
     * caller holding this reference sees those changes.
     */
    public List<Order> getAllOrders() {
        return allOrders;
    }

    public List<Order> getUnPaidOrders() {
        return unPaidOrders;
    }

    public List<Order> getUnReceiveOrders() {
        return unReceiveOrders;
    }

    /**
     * Both counts come from the sublists, so they are current only after splitData has run over
     * the latest allOrders.
     */
    public int getUnPaidNumber() {
        return unPaidOrders.size();
    }

    public int getUnReceiverNumber() {
        return unReceiveOrders.size();
    }

    /**
     * 根据订单号，查找订单
     *
     * @param orderSn 订单号
     * @return order
     */
    public Order getOrderBySn(String orderSn) {
        Order order = null;
        // A null or empty order number returns null without scanning; otherwise the first cached
        // order whose orderSn equals it is returned, or null when none matches.
        if (!TextUtils.isEmpty(orderSn)) {
            for (Order temp : allOrders) {
                if (orderSn.equals(temp.orderSn)) {
                    order = temp;
                    break;
                }
            }
        }
        return order;
    }

    /**
     * 创建订单操作
     *
     * @param param    参数
     * @param callback 返回数据回调
     */
    public void createOrder(CreateOrderParam param, final VipAPICallback callback) {

        // POST_CREATE_ORDER is the default endpoint; POST_CREATE_ORDER_HAITAO replaces it when
        // HaiTaoUtils reports getIsHaitao as true.
        String uri = APIConfig.POST_CREATE_ORDER;
        HaiTaoUtils haiTaoUtils = HaiTaoUtils.getInstance();
        if (haiTaoUtils.getIsHaitao()) {
            uri = APIConfig.POST_CREATE_ORDER_HAITAO;
        }

        AQueryCallbackUtil.post(uri, param, CreateOrderResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // New orders are inserted at index 0, ahead of the cached ones; the caller still
                // receives the raw data, which may be null, rather than allOrders.
                List<Order> createOrders = (List<Order>) data;
                if (createOrders != null) {
                    allOrders.addAll(0, createOrders);
                    splitData();
                }
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                // Codes 15002 and 15004 always get their own prompts, replacing any server
                // message; for any other code, a local fallback text is set only when the server
                // sent no message.
                if (15002 == status.getCode()) {
                    status.message(mContext.getString(R.string.cart_empty_prompt));
                } else if (15004 == status.getCode()) {
                    status.message(mContext.getString(R.string.coupon_disabled_prompt));
                } else if (status.getMessage() == null || status.getMessage().length() == 0) {
                    status.message(mContext.getString(R.string.order_create_failed));
                }
                callback.onFailed(status);
            }
        });
    }

    /**
     * 请求订单
     *
     * @param param    参数
     * @param callback 返回数据回调
     */
    public void requestOrders(GetOrderAllParam param, final VipAPICallback callback) {
        // Set before the request starts; both paths below reset it to FINISH only after the
        // caller's callback returns, so code inside that callback still sees IN_PROCESS.
        requestOrderStatus = REQUEST_ORDERS_IN_PROCESS;
        AQueryCallbackUtil.get(APIConfig.GET_ORDERS, param, OrderAllResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                try {
                    // The old cache is dropped before the new data is added, so the list holds
                    // only the latest response.
                    allOrders.clear();
                    if (data != null) {
                        allOrders.addAll((List<Order>) data);
                        splitData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Because this runs in finally, the caller always gets onSuccess with
                    // allOrders, even when the cast, addAll or splitData threw; the exception is
                    // only printed.
                    callback.onSuccess(allOrders);
                    requestOrderStatus = REQUEST_ORDERS_FINISH;
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callback.onFailed(status);
                requestOrderStatus = REQUEST_ORDERS_FINISH;
            }
        });
    }

    /**
     * 数据分离
     */
    public void splitData() {
        // Both sublists are rebuilt from scratch over allOrders. The unpaid test runs first, so an
        // order lands in at most one sublist; an order with status 97 passes neither test and
        // stays only in allOrders.
        unPaidOrders.clear();
        unReceiveOrders.clear();

        for (Order order : allOrders) {
            if (OrderStatus.isUnPaid(order)) {
                unPaidOrders.add(order);
            } else if (OrderStatus.isUnReceive(order)) {
                unReceiveOrders.add(order);
            }
        }
    }

    /**
     * 获取订单详细信息
     *
     * @param param    参数
     * @param callback 回调 包括data和status
     */
    public void requestOrderDetail(OrderDetailParam param, final VipAPICallback callback) {
        AQueryCallbackUtil.get(APIConfig.GET_ORDER_DETAIL, param, OrderDetailResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                List<Order> orders = (List<Order>) data;
                // Only the first entry of the returned list is used; a null or empty list becomes
                // a failure with code -1 and the order_detail_failed text.
                Order temp = (orders != null && !orders.isEmpty()) ? orders.get(0) : null;
                if (temp != null) {
                    callback.onSuccess(temp);
                } else {
                    callback.onFailed(new VipAPIStatus(-1, mContext.getString(R.string.order_detail_failed)));
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callback.onFailed(status);
            }
        });
    }

    /**
     * @param param    参数
     * @param callback 回调
     * @category 取消指定订单
     */
    public void canceOrder(final CancelOrderParam param, final VipAPICallback callback) {
        AQueryCallbackUtil.post(APIConfig.POST_CANCEL_ORDER, param, CancelOrderResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // If the cached order is found, its status becomes CANCEL_STATUS and
                // canceledOrderFlag is set, so splitData drops it from both sublists; if it is not
                // found, the null is ignored and splitData rebuilds the same lists.
                Order order = getOrderBySn(param.ordersn);
                OrderStatus.setCancelSuccessStatusLocal(order);
                splitData();
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callback.onFailed(status);
            }

        });
    }

    /**
     * 状态, 判断是否请求完成
     *
     * @return 请求状态
     */
    public int getRequestOrderStatus() {
        return requestOrderStatus;
    }

    /**
     * Empties the three lists in place and leaves requestOrderStatus as it was.
     */
    public void resetOrder() {
        allOrders.clear();
        unPaidOrders.clear();
        unReceiveOrders.clear();
    }
}

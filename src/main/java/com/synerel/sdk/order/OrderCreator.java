/*
 * Singleton that plugs the order module's manager, controller and flow into SDKBaseCreator. It
 * supplies the default objects through the three create methods and exposes static get/set pairs
 * for each. Setters pass custom objects to the base class; getters return whatever instance the
 * base class resolves.
 */
package com.synerel.sdk.order;

import com.synerel.sdk.custom.SDKBaseCreator;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.control.OrderFlow;
import com.synerel.sdk.order.control.OrderManager;

/**
 * 订单模块的 manager、controller、flow，应用可换成自己的实现
 */
public class OrderCreator extends SDKBaseCreator<OrderManager, OrderController, OrderFlow> {

    /**
     * Created eagerly when the class loads, so the static accessors never see null.
     */
    private static final OrderCreator sInstance = new OrderCreator();

    public static OrderCreator getInstance() {
        return sInstance;
    }

    public static OrderController getOrderController() {
        return sInstance.getController();
    }

    public static OrderManager getOrderManager() {
        return sInstance.getManager();
    }

    public static OrderFlow getOrderFlow() {
        return sInstance.getFlow();
    }

    public static void setOrderController(OrderController controller) {
        sInstance.setCustomController(controller);
    }

    public static void setOrderManager(OrderManager manager) {
        sInstance.setCustomManager(manager);
    }

    public static void setOrderFlow(OrderFlow flow) {
        sInstance.setCustomFlow(flow);
    }

    @Override
    protected OrderManager createDefaultManager() {
        // Each call builds a new default object.
        return new OrderManager();
    }

    @Override
    protected OrderController createDefaultController() {
        return new OrderController();
    }

    @Override
    protected OrderFlow createDefaultFlow() {
        return new OrderFlow();
    }
}

/*
 * Holds the one CartCreator and exposes the cart module's manager, controller and flow through
 * static getters and setters, each passing straight through to SDKBaseCreator. The create*
 * overrides supply the SDK's own implementations to the base class. The set* methods pass in
 * app-supplied replacements, such as a CartFlow that opens a different cart page.
 */
package com.synerel.sdk.cart;

import com.synerel.sdk.cart.control.CartController;
import com.synerel.sdk.cart.control.CartFlow;
import com.synerel.sdk.cart.control.CartManager;
import com.synerel.sdk.custom.SDKBaseCreator;

/**
 * 购物车模块的 manager、controller、flow，应用可换成自己的实现
 */
public class CartCreator extends SDKBaseCreator<CartManager, CartController, CartFlow> {

    /**
     * Created eagerly when the class loads, so every static call works on this one instance.
     */
    private static final CartCreator sInstance = new CartCreator();

    public static CartCreator getInstance() {
        return sInstance;
    }

    public static CartController getCartController() {
        return sInstance.getController();
    }

    public static CartManager getCartManager() {
        return sInstance.getManager();
    }

    public static CartFlow getCartFlow() {
        return sInstance.getFlow();
    }

    public static void setCartController(CartController controller) {
        sInstance.setCustomController(controller);
    }

    public static void setCartManager(CartManager manager) {
        sInstance.setCustomManager(manager);
    }

    public static void setCartFlow(CartFlow flow) {
        sInstance.setCustomFlow(flow);
    }

    @Override
    protected CartManager createDefaultManager() {
        return new CartManager();
    }

    @Override
    protected CartController createDefaultController() {
        return new CartController();
    }

    @Override
    protected CartFlow createDefaultFlow() {
        return new CartFlow();
    }
}

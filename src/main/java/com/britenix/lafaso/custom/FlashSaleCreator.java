/*
 * Gives the flash-sale feature one shared manager, controller and flow by way of a creator
 * instance kept in a static field. Callers use the static getters, which forward to the inherited
 * SDKBaseCreator accessors; the overridden hooks return fresh default objects for the base class,
 * each made under the FlashSaleCreator class lock.
 */
package com.britenix.lafaso.custom;

import com.synerel.sdk.custom.SDKBaseCreator;
import com.britenix.lafaso.control.FlashSaleController;
import com.britenix.lafaso.control.FlashSaleFlow;
import com.britenix.lafaso.control.FlashSaleManager;

public class FlashSaleCreator extends SDKBaseCreator<FlashSaleManager, FlashSaleController, FlashSaleFlow> {

    private static FlashSaleCreator sInstance = new FlashSaleCreator();

    @Override
    protected FlashSaleManager createDefaultManager() {
        // The lock spans only the constructor call; nothing is stored or cached in this method.
        synchronized (FlashSaleCreator.class) {
            return new FlashSaleManager();
        }
    }

    @Override
    protected FlashSaleController createDefaultController() {
        synchronized (FlashSaleCreator.class) {
            return new FlashSaleController();
        }
    }

    @Override
    protected FlashSaleFlow createDefaultFlow() {
        synchronized (FlashSaleCreator.class) {
            return new FlashSaleFlow();
        }
    }

    public static FlashSaleController getFlashSaleController() {
        return sInstance.getController();
    }

    public static FlashSaleManager getFlashSaleManager() {
        return sInstance.getManager();
    }

    public static FlashSaleFlow getFlashSaleFlow() {
        return sInstance.getFlow();
    }
}

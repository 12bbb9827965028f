/*
 * One holder for the return module's manager, controller and flow, built on SDKBaseCreator. The
 * static getters and setters all go through a single eagerly created instance. The create methods
 * below supply the SDK's own default objects.
 */
package com.synerel.sdk.returngoods;

import com.synerel.sdk.custom.SDKBaseCreator;
import com.synerel.sdk.returngoods.control.ReturnController;
import com.synerel.sdk.returngoods.control.ReturnFlow;
import com.synerel.sdk.returngoods.control.ReturnManager;

/**
 * 退货模块的 manager、controller、flow，应用可换成自己的实现
 */
public class ReturnCreator extends SDKBaseCreator<ReturnManager, ReturnController, ReturnFlow> {

    private static final ReturnCreator sInstance = new ReturnCreator();

    public static ReturnCreator getInstance() {
        return sInstance;
    }

    public static ReturnController getReturnController() {
        return sInstance.getController();
    }

    public static ReturnManager getReturnManager() {
        return sInstance.getManager();
    }

    public static ReturnFlow getReturnFlow() {
        return sInstance.getFlow();
    }

    /**
     * Only the controller and the flow have setters here; no setter for the manager is offered.
     */
    public static void setReturnController(ReturnController controller) {
        sInstance.setCustomController(controller);
    }

    public static void setReturnFlow(ReturnFlow flow) {
        sInstance.setCustomFlow(flow);
    }

    /**
     * These are the default factories for SDKBaseCreator, and each one returns a new object.
     */
    @Override
    protected ReturnManager createDefaultManager() {
        return new ReturnManager();
    }

    @Override
    protected ReturnController createDefaultController() {
        return new ReturnController();
    }

    @Override
    protected ReturnFlow createDefaultFlow() {
        return new ReturnFlow();
    }
}

/*
 * Single shared creator for the logistics module, built on SDKBaseCreator with Void as the manager
 * type. The static getters return the controller and flow from getController and getFlow.
 * setLogisticsFlow installs an app's own flow through setCustomFlow. The default factories give a
 * new LogisticsController and LogisticsFlow, and a null manager.
 */
package com.synerel.sdk.logistics;

import com.synerel.sdk.custom.SDKBaseCreator;
import com.synerel.sdk.logistics.control.LogisticsController;
import com.synerel.sdk.logistics.control.LogisticsFlow;

/**
 * 物流模块的 controller 与 flow，应用可换成自己的实现（这个模块没有 manager）。
 */
public class LogisticsCreator extends SDKBaseCreator<Void, LogisticsController, LogisticsFlow> {

    private static final LogisticsCreator sInstance = new LogisticsCreator();

    public static LogisticsCreator getInstance() {
        return sInstance;
    }

    public static LogisticsController getLogisticsController() {
        return sInstance.getController();
    }

    public static LogisticsFlow getLogisticsFlow() {
        return sInstance.getFlow();
    }

    public static void setLogisticsFlow(LogisticsFlow flow) {
        sInstance.setCustomFlow(flow);
    }

    @Override
    protected Void createDefaultManager() {
        return null;
    }

    @Override
    protected LogisticsController createDefaultController() {
        return new LogisticsController();
    }

    @Override
    protected LogisticsFlow createDefaultFlow() {
        return new LogisticsFlow();
    }
}

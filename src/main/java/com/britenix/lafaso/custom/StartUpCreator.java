/*
 * Supplies the start-up manager, controller and flow as shared objects through static getters over
 * one creator held in a static field, the getters forwarding to the inherited SDKBaseCreator
 * accessors. The three overrides are the default factories for the base class, each constructing
 * its object under the StartUpCreator class lock.
 */
package com.britenix.lafaso.custom;

import com.synerel.sdk.custom.SDKBaseCreator;
import com.britenix.lafaso.control.StartUpController;
import com.britenix.lafaso.control.StartUpFlow;
import com.britenix.lafaso.control.StartUpManager;

public class StartUpCreator extends SDKBaseCreator<StartUpManager, StartUpController, StartUpFlow> {

    /**
     * Initialized when the class loads, before any static getter can run.
     */
    private static StartUpCreator sInstance = new StartUpCreator();

    @Override
    protected StartUpManager createDefaultManager() {
        synchronized (StartUpCreator.class) {
            return new StartUpManager();
        }
    }

    @Override
    protected StartUpController createDefaultController() {
        synchronized (StartUpCreator.class) {
            return new StartUpController();
        }
    }

    @Override
    protected StartUpFlow createDefaultFlow() {
        synchronized (StartUpCreator.class) {
            return new StartUpFlow();
        }
    }

    public static StartUpManager getStartUpManager() {
        return sInstance.getManager();
    }

    public static StartUpController getStartUpController() {
        return sInstance.getController();
    }

    public static StartUpFlow getStartUpFlow() {
        return sInstance.getFlow();
    }
}

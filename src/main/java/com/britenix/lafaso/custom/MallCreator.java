/*
 * Exposes the mall feature's manager, controller and flow as shared objects through static
 * getters, each forwarding to an inherited SDKBaseCreator accessor on one creator stored in a
 * static field. The overridden hooks supply the default objects the base class builds,
 * constructing each while holding the MallCreator class lock.
 */
package com.britenix.lafaso.custom;

import com.synerel.sdk.custom.SDKBaseCreator;
import com.britenix.lafaso.control.MallController;
import com.britenix.lafaso.control.MallFlow;
import com.britenix.lafaso.control.MallManager;

public class MallCreator extends SDKBaseCreator<MallManager, MallController, MallFlow> {

    /**
     * Made at class load and never reassigned.
     */
    private static MallCreator sInstance = new MallCreator();

    @Override
    protected MallManager createDefaultManager() {
        synchronized (MallCreator.class) {
            return new MallManager();
        }
    }

    @Override
    protected MallController createDefaultController() {
        synchronized (MallCreator.class) {
            return new MallController();
        }
    }

    @Override
    protected MallFlow createDefaultFlow() {
        synchronized (MallCreator.class) {
            return new MallFlow();
        }
    }

    public static MallController getMallController() {
        return sInstance.getController();
    }

    public static MallManager getMallManager() {
        return sInstance.getManager();
    }

    public static MallFlow getMallFlow() {
        return sInstance.getFlow();
    }
}

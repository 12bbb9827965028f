/*
 * Supplies the default manager, controller and flow objects to SDKBaseCreator through its create
 * methods. Every static getter goes through the one sInstance, so whether callers share objects
 * depends on the base class's getters.
 */
package com.jalsalia.purchase.shareagent.custom;

import com.synerel.sdk.custom.SDKBaseCreator;
import com.jalsalia.purchase.shareagent.control.ShareAgentController;
import com.jalsalia.purchase.shareagent.control.flow.ShareAgentFlow;
import com.jalsalia.purchase.shareagent.manager.ShareAgentManager;

/**
 * For share module 's manager、controller、flow creator
 */
public class ShareAgentCreator extends SDKBaseCreator<ShareAgentManager, ShareAgentController, ShareAgentFlow> {

    /**
     * Created eagerly when the class loads, so the static getters never find it null.
     */
    private static ShareAgentCreator sInstance = new ShareAgentCreator();

    /**
     * Builds a new object under the class lock on each call; when and how often the base class
     * calls it is up to SDKBaseCreator.
     */
    protected ShareAgentManager createDefaultManager() {
        synchronized (ShareAgentCreator.class) {
            return new ShareAgentManager();
        }
    }

    protected ShareAgentController createDefaultController() {
        synchronized (ShareAgentCreator.class) {
            return new ShareAgentController();
        }
    }

    protected ShareAgentFlow createDefaultFlow() {
        synchronized (ShareAgentCreator.class) {
            return new ShareAgentFlow();
        }
    }

    public final static ShareAgentManager getShareManager() {
        return sInstance.getManager();
    }

    public final static ShareAgentController getShareController() {
        return sInstance.getController();
    }

    public final static ShareAgentFlow getShareFlow() {
        return sInstance.getFlow();
    }
}

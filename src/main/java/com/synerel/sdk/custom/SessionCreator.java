/*
 * Session-module counterpart of PayCreator: the static accessors forward to the one sInstance, and
 * the three factory overrides construct plain SessionFlow, SessionManager and SessionController
 * objects.
 */
package com.synerel.sdk.custom;

import com.synerel.sdk.session.control.SessionController;
import com.synerel.sdk.session.control.flow.SessionFlow;
import com.synerel.sdk.session.manager.SessionManager;

/**
 * For session module 's manager、controller、flow creator
 */
public class SessionCreator extends SDKBaseCreator<SessionManager, SessionController, SessionFlow> {

    private static SessionCreator sInstance = new SessionCreator();

    /**
     * Public, so further instances can be made, but the static accessors use only sInstance.
     */
    public SessionCreator() {
    }

    protected SessionFlow createDefaultFlow() {

        synchronized (SessionCreator.class) {
            return new SessionFlow();
        }
    }

    protected SessionManager createDefaultManager() {

        synchronized (SessionCreator.class) {
            return new SessionManager();
        }
    }

    protected SessionController createDefaultController() {

        synchronized (SessionCreator.class) {
            return new SessionController();
        }
    }

    public final static SessionManager getSessionManager() {
        return (sInstance.getManager());
    }

    public static void setSessionManager(SessionManager manager) {
        sInstance.setCustomManager(manager);
    }

    public final static SessionController getSessionController() {
        return sInstance.getController();
    }

    public static void setSessionController(SessionController controller) {
        sInstance.setCustomController(controller);
    }

    public final static SessionFlow getSessionFlow() {
        return sInstance.getFlow();
    }

    public static void setSessionFlow(SessionFlow sessionFlow) {
        sInstance.setCustomFlow(sessionFlow);
    }
}

package com.synerel.sdk.patcher.customer;

import com.synerel.sdk.patcher.Manager.PatcherManager;
import com.synerel.sdk.patcher.controller.PatcherController;

/**
 * Holds the patch controller and manager; an app may put its own in their place.
 */
public class PatcherCreator {

    private static PatcherController sController;

    private static PatcherManager sManager;

    public static synchronized PatcherController getSessionController() {
        if (sController == null) {
            sController = new PatcherController();
        }
        return sController;
    }

    public static synchronized PatcherManager getSessionManager() {
        if (sManager == null) {
            sManager = new PatcherManager();
        }
        return sManager;
    }
}

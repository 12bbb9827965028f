package com.britenix.lafaso.acsservice.custom;

import com.synerel.sdk.acs.AcsServiceCreator;
import com.britenix.lafaso.acsservice.control.PelneRiaAcsServiceController;
import com.britenix.lafaso.acsservice.control.PelneRiaAcsServiceFlow;
import com.britenix.lafaso.acsservice.manager.PelneRiaAcsServiceManager;

public class PelneRiaAcsServiceCreator extends AcsServiceCreator {

    /**
     * 获得售后服务Flow.
     */
    public static PelneRiaAcsServiceFlow getPelneRiaAcsServiceFlow() {
        // Locks on the class object, so concurrent callers of this getter run one at a time. The
        // cast throws ClassCastException unless the base creator holds a PelneRiaAcsServiceFlow.
        synchronized (PelneRiaAcsServiceFlow.class) {
            return (PelneRiaAcsServiceFlow) getAcsServiceFlow();
        }
    }

    /**
     * 获得售后服务Manager.
     */
    public static PelneRiaAcsServiceManager getPelneRiaAcsServiceManager() {
        synchronized (PelneRiaAcsServiceManager.class) {
            // Same lock-then-cast rule, for the manager.
            return (PelneRiaAcsServiceManager) getAcsServiceManager();
        }
    }

    /**
     * 获得售后服务Controller.
     */
    public static PelneRiaAcsServiceController getPelneRiaAcsServiceController() {
        synchronized (PelneRiaAcsServiceController.class) {
            // Same lock-then-cast rule, for the controller.
            return (PelneRiaAcsServiceController) getAcsServiceController();
        }
    }
}

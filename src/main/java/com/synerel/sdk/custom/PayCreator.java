/*
 * Eager singleton over SDKBaseCreator for the pay module. Its static getters and setters forward
 * to the inherited get and setCustom methods of that one instance. The three overrides construct
 * plain PayFlow, PayManager and PayController objects.
 */
package com.synerel.sdk.custom;

import com.synerel.sdk.pay.control.PayController;
import com.synerel.sdk.pay.control.flow.PayFlow;
import com.synerel.sdk.pay.manager.PayManager;

/**
 * For pay module 's manager、controller、flow creator
 */
public class PayCreator extends SDKBaseCreator<PayManager, PayController, PayFlow> {

    private static PayCreator sInstance = new PayCreator();

    public static PayCreator getInstance() {
        return sInstance;
    }

    public final static PayController getPayController() {
        return getInstance().getController();
    }

    public final static PayManager getPayManager() {
        return getInstance().getManager();
    }

    public static PayFlow getPayFlow() {
        return getInstance().getFlow();
    }

    /**
     * Unlike the other setters this is a protected instance method, yet it still writes to the
     * shared singleton rather than to this object.
     */
    protected void setPayFlow(PayFlow flowManager) {
        getInstance().setCustomFlow(flowManager);
    }

    public static void setPayManager(PayManager manager) {
        getInstance().setCustomManager(manager);
    }

    public static void setPayController(PayController controller) {
        getInstance().setCustomController(controller);
    }

    @Override
    protected PayFlow createDefaultFlow() {

        // The lock covers only the construction of the new object.
        synchronized (PayCreator.class) {
            return new PayFlow();
        }
    }

    @Override
    protected PayManager createDefaultManager() {

        synchronized (PayCreator.class) {
            return new PayManager();
        }
    }

    @Override
    protected PayController createDefaultController() {

        synchronized (PayCreator.class) {
            return new PayController();
        }
    }

}

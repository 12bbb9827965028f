/*
 * Keeps one creator that gives out this module's controller and flow and lets the app set its own.
 * The manager type is Void, and the default manager is null.
 */
package com.synerel.sdk.vippms;

import com.synerel.sdk.custom.SDKBaseCreator;
import com.synerel.sdk.vippms.control.VipPMSController;
import com.synerel.sdk.vippms.control.VipPMSFlow;

/**
 * 优惠（优惠券、礼品卡）模块的 controller 与 flow，应用可换成自己的实现。这个模块没有 manager：
 * 请求由 controller 经各自的 creator 发出。
 */
public class VipPMSCreator extends SDKBaseCreator<Void, VipPMSController, VipPMSFlow> {

    private static final VipPMSCreator sInstance = new VipPMSCreator();

    public static VipPMSCreator getInstance() {
        return sInstance;
    }

    public static VipPMSController getVipPMSController() {
        return sInstance.getController();
    }

    public static VipPMSFlow getVipPMSFlow() {
        return sInstance.getFlow();
    }

    public static void setVipPMSController(VipPMSController controller) {
        sInstance.setCustomController(controller);
    }

    /**
     * Lets the app replace the default VipPMSFlow, which starts pages by intent.
     */
    public static void setVipPMSFlow(VipPMSFlow flow) {
        sInstance.setCustomFlow(flow);
    }

    @Override
    protected Void createDefaultManager() {
        return null;
    }

    @Override
    protected VipPMSController createDefaultController() {
        return new VipPMSController();
    }

    /**
     * The default flow opens pages through intent actions that the app's own pages must declare.
     */
    @Override
    protected VipPMSFlow createDefaultFlow() {
        return new VipPMSFlow();
    }
}

/*
 * Holds the checkout module's manager, controller and flow on one shared instance reached through
 * static methods. The setters pass custom implementations to SDKBaseCreator, and the createDefault
 * methods give plain new objects. The checkout page fragment itself comes from FragmentCreator by
 * fragment type.
 */
package com.synerel.sdk.checkout;

import android.support.v4.app.Fragment;

import com.synerel.sdk.checkout.control.CheckoutController;
import com.synerel.sdk.checkout.control.CheckoutFlow;
import com.synerel.sdk.checkout.control.CheckoutManager;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.custom.SDKBaseCreator;

/**
 * 结算模块的 manager、controller、flow 与结算页 Fragment，应用可换成自己的实现
 */
public class CheckoutCreator extends SDKBaseCreator<CheckoutManager, CheckoutController, CheckoutFlow> {

    /**
     * Created when the class loads, so every static accessor works on this same instance.
     */
    private static final CheckoutCreator sInstance = new CheckoutCreator();

    public static CheckoutCreator getInstance() {
        return sInstance;
    }

    public static CheckoutController getCheckoutController() {
        return sInstance.getController();
    }

    public static CheckoutManager getCheckoutManager() {
        return sInstance.getManager();
    }

    public static CheckoutFlow getCheckoutFlow() {
        return sInstance.getFlow();
    }

    public static void setCheckoutController(CheckoutController controller) {
        // Only the controller and the manager can be replaced through this class; the flow comes
        // from the base class.
        sInstance.setCustomController(controller);
    }

    public static void setCheckoutManager(CheckoutManager manager) {
        sInstance.setCustomManager(manager);
    }

    /** 结算页，由 FragmentCreator 按 SDK_NewCheckoutMainFragment 创建 */
    public static Fragment getCheckoutMainFragment() {
        return FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_NewCheckoutMainFragment);
    }

    @Override
    protected CheckoutManager createDefaultManager() {
        return new CheckoutManager();
    }

    @Override
    protected CheckoutController createDefaultController() {
        return new CheckoutController();
    }

    @Override
    protected CheckoutFlow createDefaultFlow() {
        return new CheckoutFlow();
    }
}

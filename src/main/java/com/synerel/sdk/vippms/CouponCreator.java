/*
 * Keeps one creator that hands out the coupon manager and controller, lets the app put its own in
 * their place, and gives the defaults to its base class. This module has no flow, so its flow type
 * is Void.
 */
package com.synerel.sdk.vippms;

import com.synerel.sdk.custom.SDKBaseCreator;
import com.synerel.sdk.vippms.control.CouponController;
import com.synerel.sdk.vippms.control.CouponManager;

/**
 * 优惠券的 manager 与 controller，应用可换成自己的实现（页面跳转走 VipPMSCreator 的 flow，
 * 这里没有 flow）。
 */
public class CouponCreator extends SDKBaseCreator<CouponManager, CouponController, Void> {

    private static final CouponCreator sInstance = new CouponCreator();

    public static CouponCreator getInstance() {
        return sInstance;
    }

    /**
     * Static shortcuts over the single instance; CouponController reaches its manager this way.
     */
    public static CouponController getCouponController() {
        return sInstance.getController();
    }

    public static CouponManager getCouponManager() {
        return sInstance.getManager();
    }

    public static void setCouponController(CouponController controller) {
        sInstance.setCustomController(controller);
    }

    public static void setCouponManager(CouponManager manager) {
        sInstance.setCustomManager(manager);
    }

    @Override
    protected CouponManager createDefaultManager() {
        return new CouponManager();
    }

    @Override
    protected CouponController createDefaultController() {
        return new CouponController();
    }

    /**
     * The flow type is Void, so null is its only value.
     */
    @Override
    protected Void createDefaultFlow() {
        return null;
    }
}

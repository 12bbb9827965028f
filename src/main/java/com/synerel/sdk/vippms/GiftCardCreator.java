/*
 * Keeps one creator that gives out the gift card manager and controller, with the defaults made by
 * the overrides below. Unlike CouponCreator, it has no static setters.
 */
package com.synerel.sdk.vippms;

import com.synerel.sdk.custom.SDKBaseCreator;
import com.synerel.sdk.vippms.control.GiftCardController;
import com.synerel.sdk.vippms.control.GiftCardManager;

/**
 * 唯品卡的 manager 与 controller，应用可换成自己的实现
 */
public class GiftCardCreator extends SDKBaseCreator<GiftCardManager, GiftCardController, Void> {

    private static final GiftCardCreator sInstance = new GiftCardCreator();

    public static GiftCardController getGiftCardController() {
        return sInstance.getController();
    }

    /**
     * GiftCardController sends its requests through the manager returned here.
     */
    public static GiftCardManager getGiftCardManager() {
        return sInstance.getManager();
    }

    @Override
    protected GiftCardManager createDefaultManager() {
        return new GiftCardManager();
    }

    @Override
    protected GiftCardController createDefaultController() {
        return new GiftCardController();
    }

    /**
     * The flow type is Void, so there is no flow to make.
     */
    @Override
    protected Void createDefaultFlow() {
        return null;
    }
}

/*
 * Supplies one shared manager, controller and flow for bank selection by telling the SDK base
 * creator which default class to build for each.
 */
package com.britenix.lafaso.returngoods.control;

import com.synerel.sdk.custom.SDKBaseCreator;

public class ReturnGoodsSelectBankCreator extends SDKBaseCreator<ReturnGoodsSelectBankManager, ReturnGoodsSelectBankController, ReturnGoodsSelectBankFlow> {

    /**
     * This is the static entry point, and both helpers below go through this one instance, so
     * replacing it changes what they return.
     */
    public static ReturnGoodsSelectBankCreator instance = new ReturnGoodsSelectBankCreator();

    @Override
    protected ReturnGoodsSelectBankManager createDefaultManager() {
        return new ReturnGoodsSelectBankManager();
    }

    @Override
    protected ReturnGoodsSelectBankController createDefaultController() {
        return new ReturnGoodsSelectBankController();
    }

    @Override
    protected ReturnGoodsSelectBankFlow createDefaultFlow() {
        return new ReturnGoodsSelectBankFlow();
    }


    public static ReturnGoodsSelectBankController getReturnGoodsBankController() {
        return instance.getController();
    }

    public static ReturnGoodsSelectBankFlow getReturnGoodsBankFlow() {
        return instance.getFlow();
    }
}

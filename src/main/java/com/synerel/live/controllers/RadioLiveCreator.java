/*
 * Holds the single creator that supplies the shared live-streaming manager, controller and flow
 * through SDKBaseCreator. The create methods provide the default implementations, and the static
 * getters expose them. RadioLiveController's constructor calls getRadioLiveManager, so the
 * controller uses this same instance's manager.
 */
package com.synerel.live.controllers;

import com.synerel.sdk.custom.SDKBaseCreator;

/**
 * 直播统一入口
 */

public class RadioLiveCreator extends SDKBaseCreator<RadioLiveManager, RadioLiveController, RadioLiveFlow> {
    private static RadioLiveCreator instance = new RadioLiveCreator();

    @Override
    protected RadioLiveManager createDefaultManager() {
        return new RadioLiveManager();
    }

    @Override
    protected RadioLiveController createDefaultController() {
        return new RadioLiveController();
    }

    @Override
    protected RadioLiveFlow createDefaultFlow() {
        return new RadioLiveFlow();
    }


    public static RadioLiveManager getRadioLiveManager() {
        return instance.getManager();
    }

    public static RadioLiveController getRadioLiveController() {
        return instance.getController();
    }

    public static RadioLiveFlow getRadioLiveFlow() {
        return instance.getFlow();
    }

}

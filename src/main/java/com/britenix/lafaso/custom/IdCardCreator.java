/*
 * Provides one shared manager, controller and flow for ID-card handling, reached through static
 * getters that forward to the SDKBaseCreator accessors of a single creator held in a static field.
 * Each default hook locks on the class of the object it builds rather than on IdCardCreator, so
 * the three hooks do not share a lock.
 */
package com.britenix.lafaso.custom;

import com.synerel.sdk.custom.SDKBaseCreator;
import com.britenix.lafaso.address.control.IdCardController;
import com.britenix.lafaso.address.control.IdCardFlow;
import com.britenix.lafaso.address.control.IdCardManager;

/**
 * 身份证管理器
 */
public class IdCardCreator extends SDKBaseCreator<IdCardManager, IdCardController, IdCardFlow> {
    /**
     * Created at class load; all static getters use this instance.
     */
    private static IdCardCreator sInstance = new IdCardCreator();

    @Override
    protected IdCardManager createDefaultManager() {
        synchronized (IdCardManager.class){
            return new IdCardManager();
        }
    }

    @Override
    protected IdCardController createDefaultController() {
        synchronized (IdCardController.class){
            return new IdCardController();
        }
    }

    @Override
    protected IdCardFlow createDefaultFlow() {
        synchronized (IdCardFlow.class){
            return new IdCardFlow();
        }
    }

    public static IdCardManager getIdCardManager(){
        return sInstance.getManager();
    }

    public static IdCardController getIdCardController(){
        return sInstance.getController();
    }

    public static IdCardFlow getIdCardFlow(){
        return sInstance.getFlow();
    }

}

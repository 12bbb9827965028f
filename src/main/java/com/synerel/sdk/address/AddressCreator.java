/*
 * Keeps one static creator typed to the address manager, controller and flow; the static getters
 * read from it, and the three createDefault overrides supply AddressManager, AddressController and
 * AddressFlow as its defaults.
 */
package com.synerel.sdk.address;

import com.synerel.sdk.address.control.AddressController;
import com.synerel.sdk.address.control.AddressFlow;
import com.synerel.sdk.address.control.AddressManager;
import com.synerel.sdk.custom.SDKBaseCreator;

/**
 * 地址模块的 manager、controller、flow，应用可换成自己的实现
 */
public class AddressCreator extends SDKBaseCreator<AddressManager, AddressController, AddressFlow> {

    /**
     * One shared creator per process, so every static getter reads from the same creator.
     */
    private static final AddressCreator sInstance = new AddressCreator();

    public static AddressController getAddressController() {
        return sInstance.getController();
    }

    public static AddressManager getAddressManager() {
        return sInstance.getManager();
    }

    public static AddressFlow getAddressFlow() {
        return sInstance.getFlow();
    }

    @Override
    protected AddressManager createDefaultManager() {
        return new AddressManager();
    }

    @Override
    protected AddressController createDefaultController() {
        return new AddressController();
    }

    @Override
    protected AddressFlow createDefaultFlow() {
        return new AddressFlow();
    }
}

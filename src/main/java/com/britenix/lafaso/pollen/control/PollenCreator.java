/*
 * Static getters forward to one instance created when the class loads, calling its inherited
 * getManager, getController and getFlow. The three overrides each build a new PollenManager,
 * PollenController or PollenFlow as the defaults for SDKBaseCreator.
 */
package com.britenix.lafaso.pollen.control;

import com.synerel.sdk.custom.SDKBaseCreator;

public class PollenCreator extends SDKBaseCreator<PollenManager, PollenController, PollenFlow> {

    /**
     * Because this is created when the class loads, every static getter works on this same object.
     */
    private static PollenCreator instance = new PollenCreator();

    @Override
    protected PollenManager createDefaultManager() {
        return new PollenManager();
    }

    @Override
    protected PollenController createDefaultController() {
        return new PollenController();
    }

    @Override
    protected PollenFlow createDefaultFlow() {
        return new PollenFlow();
    }

    public static PollenManager getPollenManager() {
        return instance.getManager();
    }

    public static PollenController getPollenController() {
        return instance.getController();
    }

    public static PollenFlow getPollenFlow() {
        return instance.getFlow();
    }
}

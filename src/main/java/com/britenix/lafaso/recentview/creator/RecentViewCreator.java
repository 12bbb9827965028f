/*
 * Holds one static creator that supplies the recent-view manager, controller and flow. The three
 * createDefault overrides build plain instances for the base class. The static getters and setters
 * all route through the single instance, so callers never handle the creator itself.
 */
package com.britenix.lafaso.recentview.creator;

import com.synerel.sdk.custom.SDKBaseCreator;
import com.britenix.lafaso.recentview.contoller.RecentViewController;
import com.britenix.lafaso.recentview.flow.RecentViewFlow;
import com.britenix.lafaso.recentview.manager.RecentViewManager;

public class RecentViewCreator extends SDKBaseCreator<RecentViewManager, RecentViewController, RecentViewFlow> {

    /**
     * Built eagerly when the class loads, so every static accessor below works on this same
     * object.
     */
    private final static RecentViewCreator instance = new RecentViewCreator();

    @Override
    protected RecentViewManager createDefaultManager() {
        return new RecentViewManager();
    }

    @Override
    protected RecentViewController createDefaultController() {
        return new RecentViewController();
    }

    @Override
    protected RecentViewFlow createDefaultFlow() {
        return new RecentViewFlow();
    }

    public static RecentViewController getRecentViewController() {
        return instance.getController();
    }

    public static RecentViewManager getRecentViewManager() {
        return instance.getManager();
    }

    public static RecentViewFlow getRecentViewFlow() {
        return instance.getFlow();
    }

    public static void setRecentViewManager(RecentViewManager manager) {
        instance.setCustomManager(manager);
    }

    public static void setRecentViewController(RecentViewController controller) {
        instance.setCustomController(controller);
    }

    public static void setRecentViewFlow(RecentViewFlow flow) {
        instance.setCustomFlow(flow);
    }
}

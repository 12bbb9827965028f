/*
 * Supplies the feedback feature's manager, controller and flow through one shared creator held in
 * a static field. The static getters delegate to the accessors inherited from SDKBaseCreator, and
 * the three overridden hooks give that base class the default objects it builds, each constructed
 * while holding the FeedBackCreator class lock.
 */
package com.britenix.lafaso.custom;

import com.synerel.sdk.custom.SDKBaseCreator;
import com.britenix.lafaso.control.FeedBackController;
import com.britenix.lafaso.control.FeedBackFlow;
import com.britenix.lafaso.control.FeedbackManager;

public class FeedBackCreator extends SDKBaseCreator<FeedbackManager, FeedBackController, FeedBackFlow> {

    /**
     * Built once when the class loads, so every static getter works on the same creator.
     */
    private static FeedBackCreator sInstance = new FeedBackCreator();

    @Override
    protected FeedbackManager createDefaultManager() {
        synchronized (FeedBackCreator.class){
            return new FeedbackManager();
        }
    }

    @Override
    protected FeedBackController createDefaultController() {
        synchronized(FeedBackCreator.class){
            return new FeedBackController();
        }
    }

    @Override
    protected FeedBackFlow createDefaultFlow() {
        synchronized(FeedBackCreator.class){
            return new FeedBackFlow();
        }
    }

    public static FeedbackManager getFeedBackManager() {
        return sInstance.getManager();
    }

    public static FeedBackController getFeedBackController() {
        return sInstance.getController();
    }

    public static FeedBackFlow getFeedBackFlow() {
        return sInstance.getFlow();
    }
}

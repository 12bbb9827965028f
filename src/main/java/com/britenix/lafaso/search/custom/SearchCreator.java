/*
 * Supplies the search module's manager, controller and flow through one process-wide instance. The
 * static getters and setters forward to SDKBaseCreator. The create methods give it the default
 * implementations, and the setters hand it custom ones.
 */
package com.britenix.lafaso.search.custom;

import com.synerel.sdk.custom.SDKBaseCreator;
import com.britenix.lafaso.search.controller.SearchController;
import com.britenix.lafaso.search.manager.SearchManager;

/**
 * 搜索模块实例化创建者，用M-V-C模式的标准分层
 */
public class SearchCreator extends SDKBaseCreator<SearchManager,SearchController,SearchFlow> {

    /**
     * Created eagerly when the class loads. Every static method below goes through this single
     * instance.
     */
    private static SearchCreator sSelf = new SearchCreator();

    /**
     * Each call returns a new instance. How often SDKBaseCreator calls it is decided by the base
     * class.
     */
    @Override
    protected synchronized SearchManager createDefaultManager() {
        return new SearchManager();
    }

    @Override
    protected synchronized SearchController createDefaultController() {
        return new SearchController();
    }

    @Override
    protected synchronized SearchFlow createDefaultFlow() {
        return new SearchFlow();
    }

    public static SearchController getSearchController() {
        return sSelf.getController();
    }

    public static SearchFlow getSearchFlow() {
        return sSelf.getFlow();
    }

    public static SearchManager getSearchManager() {
        return sSelf.getManager();
    }

    public static void setFlow(SearchFlow flow) {
        sSelf.setCustomFlow(flow);
    }

    public static void setController(SearchController controller) {
        sSelf.setCustomController(controller);
    }

    public static void setManager(SearchManager manager) {
        sSelf.setCustomManager(manager);
    }
}

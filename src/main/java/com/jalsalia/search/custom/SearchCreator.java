/*
 * Holds, for the whole process, the search module's manager, controller and flow on top of the SDK
 * base creator. The static getters delegate to one singleton. The createDefault methods supply the
 * built-in implementations, and the set methods hand custom ones to the base class, which decides
 * what the getters return. The factory methods are synchronized on the singleton.
 */
package com.jalsalia.search.custom;

import com.synerel.sdk.custom.SDKBaseCreator;
import com.jalsalia.search.control.SearchController;
import com.jalsalia.search.manager.SearchManager;

public class SearchCreator extends SDKBaseCreator<SearchManager, SearchController, SearchFlow> {

    /**
     * Created eagerly when the class loads, so the static accessors always have an instance to
     * delegate to.
     */
    private static SearchCreator sSelf = new SearchCreator();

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

    public static SearchController getSearchController(){
        return sSelf.getController();
    }

    public static SearchFlow getSearchFlow(){
        return sSelf.getFlow();
    }

    public static SearchManager getSearchManager() {
        return sSelf.getManager();
    }

    public static void setFlow(SearchFlow flow){
        sSelf.setCustomFlow(flow);
    }

    public static void setController(SearchController controller){
        sSelf.setCustomController(controller);
    }

    public static void setManager(SearchManager manager){
        sSelf.setCustomManager(manager);
    }

}

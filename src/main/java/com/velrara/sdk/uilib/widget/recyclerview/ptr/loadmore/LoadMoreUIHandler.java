/*
 * Callbacks through which a footer shows loading, finished, waiting, error and visibility states.
 */
package com.velrara.sdk.uilib.widget.recyclerview.ptr.loadmore;

public interface LoadMoreUIHandler {

    void onLoading();

    void onLoadFinish();

    void onWaitToLoadMore();

    void onLoadError(int errorCode, String errorMessage);

    void onLoadVisable(boolean visable);
    
}

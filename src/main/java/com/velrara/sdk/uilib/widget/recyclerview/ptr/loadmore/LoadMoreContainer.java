/*
 * Declares what a load-more host must offer: setters for auto-loading, its footer view and UI
 * handler, and first-page loading, plus calls reporting a finished or failed load.
 */
package com.velrara.sdk.uilib.widget.recyclerview.ptr.loadmore;

import android.view.View;

public interface LoadMoreContainer {

    void setAutoLoadMore(boolean autoLoadMore);
    
    void setLoadMoreUIHandler(LoadMoreUIHandler handler);

    void setLoadMoreView(View loadMoreView);

    void setShowLoadingForFirstPage(boolean show);
    
    void setLoadMoreHandler(LoadMoreHandler handler);

    void loadMoreFinish(boolean empty, boolean hasMore);
    
    void loadMoreError(int errorCode, String errorMessage);

}

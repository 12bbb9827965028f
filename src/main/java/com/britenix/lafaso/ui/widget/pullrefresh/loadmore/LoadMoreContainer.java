/*
 * Contract for a list container with a load-more footer: it accepts the footer view, its UI
 * handler and the LoadMoreHandler to call, and is told the outcome of each load.
 */
package com.britenix.lafaso.ui.widget.pullrefresh.loadmore;

import android.view.View;

public interface LoadMoreContainer {

    public void setLoadMoreView(View loadMoreView);
    public void setLoadMoreUIHandler(LoadMoreUIHandler loadMoreUIHandler);
    public void setLoadMoreHandler(LoadMoreHandler handler);
    public void setAutoLoadMore(boolean autoLoadMore);

    public void loadMoreFinish(boolean emptyResult, boolean hasMoreData);
    public void loadMoreError(int errorCode, String errorMessage);
    /**
     * 设置第一页是否显示加载中
     *
     * @param showLoading 是否显示加载中
     */
    public void setShowLoadingForFirstPage(boolean showLoading);
}

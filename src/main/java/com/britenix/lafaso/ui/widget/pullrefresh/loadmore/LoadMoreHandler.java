package com.britenix.lafaso.ui.widget.pullrefresh.loadmore;

/**
 * BaseRecyclerViewFragment ignores this call while a request is still running.
 */
public interface LoadMoreHandler {

    /**
     * Load more begin. You should load more data from server.
     */
    public void onLoadMore();
}

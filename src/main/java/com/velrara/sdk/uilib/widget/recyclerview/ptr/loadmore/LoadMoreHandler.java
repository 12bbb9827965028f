/*
 * Single callback used to request the next page of data.
 */
package com.velrara.sdk.uilib.widget.recyclerview.ptr.loadmore;

public interface LoadMoreHandler {

    void onLoadMore();
}

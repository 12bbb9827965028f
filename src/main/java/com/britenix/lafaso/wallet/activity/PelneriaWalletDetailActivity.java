/*
 * Adds pull-to-refresh and paged loading to the wallet detail list that WalletDetailActivity
 * provides. Every request goes through refreshDetail with the current page and a page size of 20:
 * pull-to-refresh resets page to 1, reaching the last row when scrolling stops advances it through
 * getMoreData, and a failure on a later page steps it back. mLoading blocks a new page request
 * while one is running, and mAllLoaded, set when a response has fewer than 20 items, stops further
 * ones. updateDataToUI calls setValues with true on page 1 and false on later pages, then shows
 * either the list or the empty layout and sets the footer state.
 */
package com.britenix.lafaso.wallet.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.wallet.ui.activity.WalletDetailActivity;
import com.britenix.lafaso.R;
import com.britenix.lafaso.ui.widget.ListViewFooter;
import com.britenix.lafaso.wallet.adapter.PelneriaWalletDetailAdapter;

public class PelneriaWalletDetailActivity extends WalletDetailActivity {
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * One-based page number sent with each request; count is both the page size and the size below
     * which a page counts as the last one.
     */
    private int page = 1;
    private int count = 20;
    private ListViewFooter mFooterView;
    /**
     * mLoading is true from sending a request until either callback runs; mAllLoaded is set by
     * updateDataToUI; both guard the scroll trigger.
     */
    private boolean mLoading;
    private boolean mAllLoaded;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.wallet_detail_refresh_layout);
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        mRefreshLayout.invalidate();
        mRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // Back to page 1, so updateDataToUI calls setValues with true for the next
                        // result.
                        page = 1;
                        refreshDetail();
                    }
                });

        mWalletDetailListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Checks only when scrolling stops: once the last visible position reaches the
                // adapter's last index (e.g. 19 with 20 rows), or the footer just past it, the
                // next page loads.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (mAdapter == null) {
                        return;
                    }
                    if (!mLoading && !mAllLoaded && mWalletDetailListView.getLastVisiblePosition()
                            >= mAdapter.getCount() - 1) {
                        getMoreData();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });

        mFooterView = new ListViewFooter(this);
        mWalletDetailListView.addFooterView(mFooterView);
        // Tapping the empty layout retries through requestDetail, which also shows progress.
        mNoDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDetail();
            }
        });
    }

    protected void refreshDetail() {
        final Context context = this;
        mLoading = true;
        mWalletController
                .requestWalletDetail(this, page, count, "", new VipAPICallback() {
                    @Override
                    public void onSuccess(Object response) {
                        // mLoading is cleared before the handlers run, so the next idle scroll can
                        // request again once this result is shown.
                        mLoading = false;
                        onRequestDetailSuccess(context, response);
                    }

                    @Override
                    public void onFailed(VipAPIStatus exception) {
                        mLoading = false;
                        onRequestDetailFailed(context, exception);
                    }
                });
    }

    @Override
    protected void onRequestDetailFailed(Context context, VipAPIStatus exception) {
        super.onRequestDetailFailed(context, exception);
        // Undoes the increment from getMoreData so the next scroll asks for the same page again;
        // page 1 is not lowered.
        if (page > 1) {
            page--;
        }
        // With no rows at all, the list is hidden and the tappable empty layout is shown.
        if (mAdapter.isEmpty()) {
            mRefreshLayout.setVisibility(View.GONE);
            mWalletDetailListView.setVisibility(View.GONE);
            mNoDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void requestDetail() {
        // Unlike pull and scroll loads, this path shows a progress indicator before the request.
        PaySupport.showProgress(this);
        refreshDetail();
    }

    private void getMoreData() {
        page++;
        // The footer shows loading while the next page is fetched.
        mFooterView.setState(ListViewFooter.STATE_LOADING);
        refreshDetail();
    }

    @Override
    protected void updateDataToUI() {
        if (mAdapter != null) {
            // A null list or fewer than count items, e.g. 12 of 20, means no more pages; exactly
            // 20 keeps paging on, so one more request can return an empty page.
            mAllLoaded = mWalletController.getWalletDetailItemList() == null
                    || mWalletController.getWalletDetailItemList().size() < count;
            if (page == 1) {
                ((PelneriaWalletDetailAdapter)mAdapter).setValues(mWalletController.getWalletDetailItemList(),true);
            } else {
                ((PelneriaWalletDetailAdapter)mAdapter).setValues(mWalletController.getWalletDetailItemList(),false);
                // On later pages a short response also sets the footer's hint to the loaded text
                // and its state to loaded.
                if (mWalletController.getWalletDetailItemList().size()<count){
                    mFooterView.setHintText(getString(R.string.listview_footer_hint_loaded));
                    mFooterView.setState(ListViewFooter.STATE_LOADED);
                }
            }
            mAdapter.notifyDataSetChanged();
            if (mAdapter.isEmpty()) {
                mRefreshLayout.setVisibility(View.GONE);
                mWalletDetailListView.setVisibility(View.GONE);
                mNoDataLayout.setVisibility(View.VISIBLE);
            } else {
                // The refresh spinner is stopped only on this branch, where rows exist.
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setVisibility(View.VISIBLE);
                mWalletDetailListView.setVisibility(View.VISIBLE);
                mNoDataLayout.setVisibility(View.GONE);
                // This compares the total number of listed items with count. For example, 12 items
                // gives state 0, and 20 or more gives state 1 unless the end was reached.
                if (mAdapter.getCount() < count) {
                    mFooterView.setState(ListViewFooter.STATE_HIDE);
                } else if (!mAllLoaded) {
                    mFooterView.setState(ListViewFooter.STATE_NORMAL);
                }
            }
        }
    }
}

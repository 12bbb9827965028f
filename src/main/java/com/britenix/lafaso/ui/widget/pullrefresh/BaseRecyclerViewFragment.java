/*
 * Abstract fragment that runs a paged list inside a pull-to-refresh layout. A pull-down or
 * refreshAll resets to page 1, and load more moves to the next page; both paths call the
 * subclass's requestListData. The subclass must answer with onRequestSuccess or onRequestFailed.
 * These update the shared data list, the page counter and the load-more footer, then clear
 * mIsLoading so another request can start. All callbacks rely on mPtrFrameLayout, which is
 * assigned in initView.
 */
package com.britenix.lafaso.ui.widget.pullrefresh;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.synerel.sdk.base.utils.ToastUtils;
import com.velrara.sdk.uilib.support.commonadapter.BaseAdapterModel;
import com.velrara.sdk.uilib.support.commonadapter.recyclerview.CommonRecyclerViewAdapter;
import com.velrara.sdk.uilib.ui.fragment.VaryViewFragment;
import com.britenix.lafaso.R;
import com.britenix.lafaso.ui.widget.pullrefresh.loadmore.LoadMoreHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewFragment extends VaryViewFragment implements PtrHandler, LoadMoreHandler {
    private PelneRiaPtrFrameLayout mPtrFrameLayout;
    protected CommonRecyclerViewAdapter mAdapter;

    /**
     * Handed to the adapter once in initView, then only cleared and appended, never reassigned.
     */
    private List<BaseAdapterModel> mDataSource = new ArrayList<BaseAdapterModel>();
    /**
     * 1-based page to request: refresh sets it to 1, load more increments it, and failures roll it
     * back.
     */
    protected int mPage = 1;
    public int mPageSize = 10;
    /**
     * True while the pending request came from a refresh, false for load more; both result
     * handlers branch on it.
     */
    boolean mIsRefresh;
    boolean mIsMultiPageState = true; // 是否是多页的
    /**
     * Set before each request and cleared at the end of both result handlers, so if neither is
     * called no further refresh or load more starts.
     */
    boolean mIsLoading = false; // 控制快速滑动加载更多数据
    private View mEmptyView;
    /**
     * Saved at refresh start so a failed refresh over existing data can restore it: with page 3
     * loaded, a failed refresh puts mPage back from 1 to 3, so the next load more asks for 4.
     */
    private int mPageBeforeRefresh = 1;

    private View.OnClickListener mRefreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            refreshAll();
        }
    };

    @Override
    public View provideDataView() {
        return mPtrFrameLayout;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.base_recycler_view_fragment;
    }

    @Override
    protected void initView(View view) {
        mPtrFrameLayout = (PelneRiaPtrFrameLayout) view.findViewById(R.id.ptr_frame);
        mAdapter = getAdapter();
        mEmptyView = initEmptyView();

        // The list is bound while still empty; later results only need notifyDataSetChanged.
        mAdapter.updateData(mDataSource);

        mPtrFrameLayout.setAdapter(mAdapter);
        mPtrFrameLayout.getRecyclerView().setLayoutManager(getLayoutManager());

        super.initView(view);
    }

    @Override
    protected void initListener() {
        mPtrFrameLayout.setPtrHandler(this);
        mPtrFrameLayout.setLoadMoreHandler(this);
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        initConfig();
        // initConfig runs first so page size and paging mode are set before the first request.
        refreshAll();
    }

    /**
     * 初始化配置参数
     */
    public abstract void initConfig();

    public void refreshAll() {
        showLoadingView();
        // Passing null works because onRefreshBegin never reads its frame argument.
        onRefreshBegin(null);
    }

    /**
     * 初始化空列表提示View，可以为null
     *
     * @return 空列表提示View
     */
    public abstract View initEmptyView();

    // 刷新网络请求数据
    public abstract void requestListData();

    // 获取adapter
    public abstract CommonRecyclerViewAdapter getAdapter();

    // 设置布局管理
    public abstract RecyclerView.LayoutManager getLayoutManager();

    @Override
    public boolean checkCanDoRefresh(
            PtrFrameLayout frame, View content,
            View header) {
        // A pull is allowed only when the list cannot scroll further up, meaning it is at the top
        // (direction -1 is upward).
        return mPtrFrameLayout != null && !mPtrFrameLayout.getRecyclerView().canScrollVertically(-1);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (!mIsLoading) {
            mPageBeforeRefresh = mPage;
            mPage = 1;
            mIsRefresh = true;
            mIsLoading = true;
            requestListData();
        } else {
            // A request is already running, so the pull is ended at once without starting a second
            // one.
            mPtrFrameLayout.refreshComplete();
        }
    }

    @Override
    public void onLoadMore() {
        if (!mIsLoading) {
            // Incremented before the request; onRequestFailed decrements it again if this load
            // fails.
            mPage++;
            mIsRefresh = false;
            mIsLoading = true;
            requestListData();
        }
    }

    /**
     * 加载成功后更新UI
     *
     * @param resultData 数据
     */
    public void onRequestSuccess(List<BaseAdapterModel> resultData) {

        showDataView();
        // 刷新动作loadFinish
        if (mIsRefresh) {
            // Only a refresh clears the list, so page 1 replaces the contents while load more
            // appends.
            mDataSource.clear();
            mPtrFrameLayout.refreshComplete();
        }
        if (resultData != null && !resultData.isEmpty()) {
            mDataSource.addAll(resultData);
        }

        mAdapter.notifyDataSetChanged();

        // 刷新并且数据源为空则显示空

        if (mIsRefresh && isDataSourceEmpty()) {
            // The empty view is shown only after a refresh; an empty load-more page just ends
            // paging.
            showEmptyViewCustom();
        }

        // With mPageSize 10, a 7-item result is the last page while 10 items keep load more on, so
        // a total that is an exact multiple of 10 costs one extra request that returns empty.
        boolean isLastPage = isLastPage(resultData);
        // 多页
        if (mIsMultiPageState) {
            // 如果是最后一页的话
            if (isLastPage) {
                mPtrFrameLayout.setLoadMoreEnable(false);

                if (mDataSource != null && mDataSource.size() >= 0) {
                    mPtrFrameLayout.loadMoreFinish();
                }


            } else {
                mPtrFrameLayout.setLoadMoreEnable(true);
            }
        } else {
            // In single-page mode the footer is disabled and hidden whatever the result size.
            mPtrFrameLayout.setLoadMoreEnable(false);
            mPtrFrameLayout.setLoadMoreVisable(false);
        }
        mIsLoading = false;
    }

    /**
     * 网络请求失败后更新UI
     *
     * @param requestType 错误类型
     * @param failString  错误信息
     */
    public void onRequestFailed(int requestType, String failString) {
        showDataView();
        // 刷新
        if (mIsRefresh) {
            mPtrFrameLayout.refreshComplete();

            // The error view's click listener calls refreshAll, giving a retry.
            if (isDataSourceEmpty()) { // 数据源为空显示网络错误界面
                showErrorView(null, mRefreshListener);
            } else { // 否则toast
                mPage = mPageBeforeRefresh;
                if (!TextUtils.isEmpty(failString)) {
                    ToastUtils.showToast(failString);
                }
            }
        } else {
            // Undoes the increment from onLoadMore so a retry fetches the same page; the guard
            // keeps mPage at least 1.
            if (mPage > 1) {
                mPage--;
            }
            mPtrFrameLayout.loadMoreError(requestType, null);
        }
        mIsLoading = false;
    }

    /**
     * 是否是最后一页
     *
     * @param resultData 本次请求返回的数据
     * @return 数据为空或不足一页时为true
     */
    private boolean isLastPage(List resultData) {
        // A null or empty result counts as the last page; otherwise any page shorter than
        // mPageSize does.
        boolean lastPage = false;
        if (resultData != null && resultData.size() > 0) {

            if (resultData.size() < mPageSize) {
                lastPage = true;
            } else {
                lastPage = false;
            }

        } else {
            lastPage = true;
        }
        return lastPage;
    }

    /**
     * 列表数据源是否为空
     *
     * @return 数据源为null或没有数据时为true
     */
    private boolean isDataSourceEmpty() {
        return ((mDataSource == null) || (mDataSource.size() == 0));
    }

    /**
     * 显示空列表提示。如果没有设置空列表提示，就显示默认空列表提示
     */
    protected void showEmptyViewCustom() {
        // Falls back to the default empty view when initEmptyView returned null.
        if (null != mEmptyView) {
            showCustomEmptyView(mEmptyView, mRefreshListener);
        } else {
            showEmptyView(null, mRefreshListener);
        }
    }

    public void setPageSize(int k) {
        mPageSize = k;
    }

    // 设置是否支持分页
    public void setIsMultiPageState(boolean isMultiPageState) {
        mIsMultiPageState = isMultiPageState;
    }

}

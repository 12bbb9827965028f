/*
 * Drives a paged list with pull-to-refresh and load-more on top of a VaryViewFragment. initView
 * collects the list view, the optional empty view and the multi-page flag from subclass hooks,
 * initListener binds the adapter, and initData starts the first load through refreshAll. onRefresh
 * and onLoadMore set mPage and mIsRefresh and then call requestListData. The subclass must report
 * each result through onRequestSuccess or onRequestFailed, which read mIsRefresh to choose between
 * replacing and appending rows, and between the empty, error and data views.
 */
package com.britenix.lafaso.ui.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.velrara.sdk.uilib.ui.fragment.VaryViewFragment;
import com.britenix.lafaso.ui.widget.XListView;

import java.util.ArrayList;

/**
 * @Description 列表控件页面基类
 * @Declaration PS：适合大部分XListView的数据+请求+刷新逻辑。
 *  * 1.继承BaseListViewFragment，需要重写：
 *     {@link #provideListView()}
 *     {@link #initEmptyView()}
 *     {@link #initAdapter()}
 *     {@link #requestListData()}
 *     {@link #initMultiPageState()}
 *  2.XListView支持下拉刷新，上拉加载功能。
 *  3.适合使用VaryViewFragment布局的页面。
 */
public abstract class BaseListViewFragment<T> extends VaryViewFragment implements XListView.IXListViewListener {
    protected Context mContext;
    protected XListView mListView;
    protected BaseAdapter mAdapter;
    /**
     * One-based page counter for requestListData: reset to 1 by onRefresh, raised by onLoadMore
     * and lowered again when a load-more request fails.
     */
    protected int mPage = 1;
    protected ArrayList<T> mDataSource = new ArrayList<T>();
    /**
     * A result with fewer than this many rows, or no rows, marks the last page.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Set by onRefresh and onLoadMore and read by both result handlers and stopLoadView, so it
     * describes the request now being answered.
     */
    boolean mIsRefresh;
    boolean mIsMultiPageState = true;
    private View mEmptyView;

    @Override
    protected void initView(View rootView) {
        mContext = getActivity();
        mListView = (XListView) rootView.findViewById(provideListView());
        mEmptyView = initEmptyView();
        mIsMultiPageState = initMultiPageState();
        super.initView(rootView);
    }
    @Override
    protected void initListener() {
        initListViewListener();
    }

    /**
     * 初始化列表监听
     */
    private void initListViewListener() {
        mListView.setSelector(new ColorDrawable(0));
        mListView.setXListViewListener(this);
        mAdapter = initAdapter();
        if (mAdapter == null){
            // The adapter is required because onRequestSuccess calls notifyDataSetChanged on it
            // for every result.
            throw new NullPointerException("adpter must not be null.");
        }
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                initListViewOnItemClick(parent, view, position, id);
            }
        });
    }
    protected void initListViewOnItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 子Fragment需要监听列表的点击事件，进行操作
    }
    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        refreshAll();
    }
    /**
     * 下拉刷新监听
     */
    @Override
    public void onRefresh() {
        mPage = 1;
        mIsRefresh = true;
        requestListData();
    }
    /**
     * 上拉加载更多监听
     */
    @Override
    public void onLoadMore() {
        mPage ++;
        mIsRefresh = false;
        requestListData();
    }
    /**
     * 请求成功处理
     * @param resultData
     */
    public void onRequestSuccess(ArrayList<T> resultData) {
        if (mIsRefresh){
            // A refresh replaces the list; a load-more result is appended to the rows already
            // held.
            mDataSource.clear();
        }
        if (resultData != null && resultData.size() > 0){
            mDataSource.addAll(resultData);
        }
        mAdapter.notifyDataSetChanged();
        stopLoadView();
        // For example, 10 rows means more may follow, 7 rows means this is the last page, and null
        // or empty also counts as the last page.
        boolean isLastPage = isLastPage(resultData);
        if(mIsMultiPageState && !isLastPage){// 是多页，不是最后一页，显示加载，不显示行尾
            mListView.setPullLoadEnable(true);
        } else{// 非多页，或者是多页，但是是最后一页
            mListView.setPullLoadEnable(false);
        }
        if(mIsRefresh){// 刷新
            // The empty view is shown only for a refresh that leaves no rows; an empty load-more
            // keeps the existing rows.
            if (isDataSourceEmpty()) {
                showEmptyViewCustom();
            }
        } else{// 加载更多
            // 如果是多页状态，且是最后一页，且数据源不为空，说明这是最后一页且未满PAGE_SIZE条余数，所以要显示行尾
            if(mIsMultiPageState && isLastPage &&  mDataSource != null && mDataSource.size()>= PAGE_SIZE){
                mListView.setLoadComplete();
            }
        }
    }
    /**
     * 请求失败处理
     */
    public void onRequestFailed(VipAPIStatus status) {
        stopLoadView();
        if (mIsRefresh) {
            if (isDataSourceEmpty()) {
                // A failed refresh shows the error view only when no rows are on screen; otherwise
                // the old rows stay visible.
                showErrorView(null, mRefreshListener);
            }
        } else {
            if (mPage > 1){
                // This undoes the increment from onLoadMore so the next load-more asks for the
                // same page again; the guard keeps mPage at 1 or above.
                mPage --;
            }
            // status is dereferenced here, so a failed load-more must pass a non-null status.
            String message = status.getMessage();
            if (!TextUtils.isEmpty(message)){
                ToastUtils.showToast(message);
            }
        }
    }
    private boolean isLastPage(ArrayList resultData) {
        boolean isLastPage = false;
        if (resultData != null && resultData.size() > 0) {
            if (resultData.size() < PAGE_SIZE) {
                isLastPage = true;
            }
        } else {
            isLastPage = true;
        }
        return isLastPage;
    }
    /**
     * 数据源是否为空
     * @return
     */
    private boolean isDataSourceEmpty() {
        if(mDataSource == null || mDataSource.size() == 0){
            return true;
        }
        return false;
    }

    /**
     * 停止刷新或加载更多
     */
    private void stopLoadView() {
        if (mIsRefresh) {
            mListView.stopRefresh();
        } else {
            mListView.stopLoadMore();
        }
        // The data view is always shown first; onRequestSuccess or onRequestFailed may then swap
        // it for the empty or error view.
        showDataView();
    }
    /**
     * The empty and error views use this listener for retry, which repeats the whole first-page
     * load with the loading view.
     */
    private View.OnClickListener mRefreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshAll();
        } 
    };
    /**
     * 显示自定义(子类)类容
     */
    protected void showEmptyViewCustom() {
        if (mEmptyView != null){
            showCustomEmptyView(mEmptyView, mRefreshListener);
        } else {
            showEmptyView(null, mRefreshListener);
        }
    }
    /**
     * 刷新整个页面
     */
    public void refreshAll() {
        // The loading view covers the page until stopLoadView switches back to the data view.
        showLoadingView();
        onRefresh();
    }
    /**
     * 提供控件列表(必须定义)
     * @return
     */
    public abstract int provideListView();
    /**
     * 提供适配器(必须定义)
     * @return
     */
    public abstract BaseAdapter initAdapter();
    /**
     * 提供自定义空列表视图样式(非必须定义)
     * @return
     */
    public abstract View initEmptyView();
    /**
     * 是否有多页(必须定义)
     * true-表示数据源有多页，请求超过1页除包括1页的所有数据（非下无边界状态），才有行尾提示；
     *         但是不管数据源有多页，数据不足1页，则没有行尾提示
     * false-表示数据源无多页，请求超过1页除1页以外的所有数据，没有行尾提示
     * @return
     */
    public abstract boolean initMultiPageState();
    /**
     * 请求列表数据数据(必须定义)
     */
    public abstract void requestListData();
}

/*
 * Drives a paged, pull-to-refresh list screen: initView builds the refresh frame, header and
 * footer handlers, adapter and layout manager, and initData starts the first refresh. A refresh
 * resets the page to 1 and a load-more gesture advances it, each through requestListData, which
 * the subclass implements and answers by calling onRequestSuccess or onRequestFailed. Those
 * callbacks fill the adapter, switch between data, empty and error views, enable or disable
 * load-more by page size, and roll the page back on failure. mIsLoading lets only one request run
 * at a time and is cleared only by the two result callbacks.
 */
package com.velrara.sdk.uilib.widget.recyclerview.recycler.base;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;

import com.synerel.sdk.base.utils.ToastUtils;
import com.velrara.sdk.uilib.R;
import com.velrara.sdk.uilib.ui.fragment.VaryViewFragment;
import com.velrara.sdk.uilib.widget.recyclerview.ptr.PtrFrameLayout;
import com.velrara.sdk.uilib.widget.recyclerview.ptr.PtrHandler;
import com.velrara.sdk.uilib.widget.recyclerview.ptr.PtrUIHandler;
import com.velrara.sdk.uilib.widget.recyclerview.ptr.loadmore.LoadMoreHandler;
import com.velrara.sdk.uilib.widget.recyclerview.ptr.loadmore.LoadMoreUIHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerViewFragment
 */
public abstract class BaseRecyclerViewFragment extends VaryViewFragment
        implements PtrHandler, LoadMoreHandler {
    
    /**接收数据的列表*/
    protected List<BaseAdapterModel> mDataSource = new ArrayList<BaseAdapterModel>();
    
    /**下拉刷新和上拉加载控件*/
    private RecyclerViewPtrFrameLayout mPtrFrameLayout;

    /**自定义的EmptyView,可选*/
    private View mEmptyView;
    
    /**自定义EmptyViewID，可在子类初始化*/
    private int mEmptyViewResId = -1;
    
    /**适配器*/
    protected CommonRecyclerViewAdapter mAdapter;

    /**recyclerView对象*/
    protected RecyclerView mRecyclerView;
    
    /**初始化页码*/
    protected int mPage = 1;
    /**
     * Page reached before the last refresh; restored when that refresh fails while data is still
     * shown.
     */
    private int mPageBeforeRefresh = 1;
    
    /**完整一页数据个数*/
    private int mPageSize = 10;
    
    /**满足一定的个数显示没有更多界面*/
    protected int mShowNoMoreSize = 10;
    
    /**默认是多页*/
    private boolean mIsMultiPageState = true;
    
    /**是否在刷新动作中*/
    private boolean mIsRefresh;
    
    /**是否在加载中*/
    private boolean mIsLoading = false;

    /**自定义动画*/
    private RecyclerView.ItemAnimator mItemInsertAnimator;
    
    /**默认true，校验空页码和判断是不是尾页*/
    private boolean mIsCheckEmptyAndLastPage = true;

    /**
     * Returns null until initView has assigned the frame.
     */
    @Override
    public View provideDataView() {
        return mPtrFrameLayout;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.base_recycler_view_fragment;
    }

    @Override
    protected void initView(View rootView) {
        // The layout must hold a RecyclerViewPtrFrameLayout with id ptr_frame, since the cast and
        // every later call on the frame depend on it.
        mPtrFrameLayout = (RecyclerViewPtrFrameLayout) rootView.findViewById(R.id.ptr_frame);
        
        //设置下拉和上拉控件,以及在子类中初始化的配置项
        
        mPtrFrameLayout.setHeaderViewPrt(initHeaderViewDefault());
        mPtrFrameLayout.setFooderView(initFooterViewDefault());
        
        //添加配置，解决recycler是横向可滚动的并且滚动到头时，下拉刷新和左右滚动冲突问题
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        
        // The subclass adapter is created here, so setters that go through mAdapter, such as the
        // listener and animation ones, do nothing if called earlier.
        mAdapter = getAdapter();
        mAdapter.updateData(mDataSource);
        mAdapter.setOnDataSourceListener(mDataSourceListener);
        mPtrFrameLayout.setAdapter(mAdapter);
        
        // The RecyclerView is taken from the frame only after the frame has received the adapter.
        mRecyclerView = mPtrFrameLayout.getRecyclerView();
        
        // initConfig runs before the layout manager and animator are applied and before the empty
        // view is read, so a custom animator must be set there or earlier to take effect.
        initConfig();
        
        mRecyclerView.setLayoutManager(getLayoutManager());
        
        if(mItemInsertAnimator != null){
            mRecyclerView.setItemAnimator(mItemInsertAnimator);
        }
        
        // Both empty-view choices are read once here; showEmptyViewCustom prefers the view, then a
        // resource id above zero, then the default empty view.
        mEmptyView = initEmptyView();
        mEmptyViewResId = initEmptyViewResId();
        
        //最后调用父类加载中、空界面和错误视界
        super.initView(rootView);
    }
    
    /**
     * 添加recyclerView分割线
     * @param decor 分割隔线
     */
    public void addItemDecoration(RecyclerView.ItemDecoration decor){
        // Does nothing before initView, while mRecyclerView is still null.
        if(mRecyclerView != null && decor != null){
            mRecyclerView.addItemDecoration(decor);
        }
    }
    
    /**
     * 获取适配器
     * @return mAdapter 
     */
    public CommonRecyclerViewAdapter getRecyclerViewAdapter(){
        return mAdapter;
    }
    
    /**
     * 配置itemLoadAnimation动画
     * @param animation 动画信息
     */
    public void setItemLoadAnimationCustom(Animation animation){
        // Has no effect before initView creates the adapter; the same holds for the overload
        // taking a resource id.
        if(mAdapter != null){
            mAdapter.setItemLoadAnimation(animation);
        }
    }
    
    /**
     * 配置itemLoadAnimation动画
     * @param animationId 动画信息
     */
    public void setItemLoadAnimationCustom(int animationId){
        if(mAdapter != null){
            mAdapter.setItemLoadAnimation(animationId);
        }
    }
    
    /**
     * 自定义动画
     * @param itemInsertAnimator 动画
     */
    public void setItemInsertAnimatorCustom(RecyclerView.ItemAnimator itemInsertAnimator){
        // Only stored; it is applied once in initView right after initConfig, so calls made after
        // initView are not applied.
        mItemInsertAnimator = itemInsertAnimator;
    }

    /**
     * 设置listener
     */
    @Override
    protected void initListener() {
        mPtrFrameLayout.setPtrHandler(this);
        mPtrFrameLayout.setLoadMoreHandler(this);
    }

    /**
     * initData
     */
    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // The first load is a refresh, so it shows the loading view and requests page 1.
        refreshAll();
    }
    
    /**
     * 供外部调用，刷新所有
     */
    public void refreshAll(){
        // varyViewHelper is inherited; the loading view is shown only when it exists.
        if(varyViewHelper != null){
            showLoadingView();
        }
        // A null frame is passed; onRefreshBegin does not read it.
        onRefreshBegin(null);
    }

    /**
     * 检查是否能刷新
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Refresh may start only when the list cannot scroll further up, that is, when it sits at
        // its top.
        return mPtrFrameLayout != null && !mPtrFrameLayout.getRecyclerView().canScrollVertically(-1);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // While a request runs, the gesture is ended at once and no second request is made;
        // otherwise the current page is saved before resetting to 1.
        if(!mIsLoading){
            mPageBeforeRefresh = mPage;
            mPage = 1;
            mIsRefresh = true;
            mIsLoading = true;
            requestStartData();
        }else{
            mPtrFrameLayout.refreshComplete();
        }
    }
    
    /**
     * 开始刷新数据，默认调用请求数据接口,方便其他做前置或后置方法重写方便
     */
    public void requestStartData(){
        requestListData();
    }
    
    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Ignored while loading; the page is advanced before the request so requestListData reads
        // the target page, e.g. 2 becomes 3.
        if(!mIsLoading){
            mPage++;
            mIsRefresh = false;
            mIsLoading = true;
            requestListData();
        }
    }

    /**
     * 请求刷新列表的数据
     */
    public abstract void requestListData();
    
    /**
     * 返回用户自己定制的适配器
     * @return  adapter， 只能返回继承于CommonRecyclerViewAdapter及其子类
     */
    public abstract CommonRecyclerViewAdapter getAdapter();
    
    /**
     * 初始化用户自己定制的列表配置信息
     */
    public abstract void initConfig();

    /**
     * 返回用户自己定制的LayoutManager
     * @return LayoutManager
     */
    public abstract RecyclerView.LayoutManager getLayoutManager();

    /** 
     * 返回用户自己定制的默认头控件,仅支持PtrUIHandler及其子类
     * @return PtrUIHandler 
     */
    public abstract PtrUIHandler initHeaderViewDefault();
    
    /** 
     * 返回用户自己定制的尾部控件,仅支持LoadMoreUIHandler及其子类
     * @return LoadMoreUIHandler 
     */
    public abstract LoadMoreUIHandler initFooterViewDefault();
    
    /**
     * 初始化emptyView，First
     * @return emptyView
     */
    public abstract View initEmptyView();

    /**
     * 初始化emptyView，Second
     * @return emptyViewResId
     */
    public abstract int initEmptyViewResId();
    
    /**
     * 请求数据成功，首先处理框架层面上的刷新状态和所有数据区域的展示隐藏，然后调用具体的设置数据
     * @param resultData mAdapter data
     */
    public void onRequestSuccess(List<BaseAdapterModel> resultData){
        //展示数据界面
        showDataView();
        
        // mIsRefresh, set by the last started request, decides whether old rows are cleared before
        // the new ones are added.
        if(mIsRefresh){
            //如果是刷新清除数据
            mDataSource.clear();
            //刷新完毕
            mPtrFrameLayout.refreshComplete();
            //刷新后重载recyclerView
            mAdapter.notifyDataSetChanged();
            // Swapping in the same adapter with removal on recycles the views on screen, so they
            // are rebuilt from the cleared data.
            mRecyclerView.swapAdapter(mAdapter, true);
        }
        
        //添加新数据
        mAdapter.addAll(resultData);
        
        //刷新时若需要校验且数据为空，则显示空界面
        if(mIsRefresh && mIsCheckEmptyAndLastPage && isDataSourceEmpty()){
            showEmptyViewCustom();
        }
        
        // With checking off, isLastPage stays false, so in multi-page mode load-more stays enabled
        // after every success.
        boolean isLastPage = false;
        if(mIsCheckEmptyAndLastPage){
            isLastPage = isLastPage(resultData);
        }
        
        if(mIsMultiPageState){
            // Example with page size 10: 7 results mark the last page, and the no-more footer
            // appears only once the list holds at least mShowNoMoreSize rows, e.g. 17 rows with
            // the default 10, but not 7 rows on a first page.
            if(isLastPage){
                //处于最后一页的时候禁止上拉
                mPtrFrameLayout.setLoadMoreEnable(false);
                if(mDataSource != null && mDataSource.size() >= mShowNoMoreSize){
                    mPtrFrameLayout.loadMoreFinish();
                }
            }else{
                mPtrFrameLayout.setLoadMoreEnable(true);
            }
        }else{
            // Single-page mode disables and hides load-more after every success.
            mPtrFrameLayout.setLoadMoreEnable(false);
            mPtrFrameLayout.setLoadMoreVisable(false);
        }
        
        //刷新或加载完毕
        mIsLoading = false;
    }
    
    /**
     * 是否需要对数据进行判断，默认为true
     * @param isCheckEmptyAndLastPage 默认为true，校验空页码和判断是不是尾页
     */
    public void setIsCheckEmptyAndLastPage(boolean isCheckEmptyAndLastPage) {
        mIsCheckEmptyAndLastPage = isCheckEmptyAndLastPage;
    }

    /**
     * 请求数据失败
     * @param errorCode 错误码
     * @param failString 错误码详情
     */
    public void onRequestFailed(int errorCode, String failString){
        showDataView();
        if(mIsRefresh){
            mPtrFrameLayout.refreshComplete();
            //首页挂掉，错误界面引导用户刷新重试
            if(isDataSourceEmpty()){
                // Empty after a failed refresh: the error view offers a retry that calls
                // refreshAll.
                showErrorView(null, mRefreshListener);
            }else{
                // Existing data stays visible, so the page they reached is kept; a toast appears
                // only for a non-empty message.
                mPage = mPageBeforeRefresh;
                if(!TextUtils.isEmpty(failString)){
                    ToastUtils.showToast(failString);
                }
            }
        }else{
            //往后翻页挂掉，回退页码以免翻页错误
            if(mPage > 1){
                // Example: a failed request for page 3 returns mPage to 2, so the next load-more
                // asks for page 3 again.
                mPage--;    
            }
            // The footer receives the error code but no message.
            mPtrFrameLayout.loadMoreError(errorCode, null);
        }
        
        //刷新或加载完毕
        mIsLoading = false;
    }

    /**
     * 判断是否是最后一页
     * 
     * @param resultData 数据源
     * @return true or false
     */
    private boolean isLastPage(List resultData){
        boolean isLastPage = false;
        // Null or empty results count as the last page; otherwise a short page does, e.g. 9
        // results with a page size of 10.
        if (resultData == null || resultData.size() <= 0) {
            isLastPage = true;
        } else {
            // 数据条数< mPageSize到达底部
            isLastPage = resultData.size() < mPageSize;
        }
        return isLastPage;
    }
    
    /**
     * ErrorView刷新数据
     */
    private View.OnClickListener mRefreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shared by the error and empty views; retrying shows the loading view again and
            // restarts from page 1.
            refreshAll();
        }
    };
    
    /**
     * 对外的公有 判断列表是否为空数据
     * @return true or false
     */
    public boolean isDataSourceEmpty(){
        // Reads mDataSource, the list handed to the adapter through updateData in initView.
        return mDataSource == null || mDataSource.isEmpty();
    }
    
    /**
     * 数据源变化监听，update,refresh
     */
    CommonRecyclerViewAdapter.OnDataSourceListener mDataSourceListener = new CommonRecyclerViewAdapter.OnDataSourceListener() {
        // Created with the fragment, so it exists when initView passes it to the adapter; whenever
        // the adapter calls it, the empty view is shown if the list is empty at that moment.
        @Override
        public void checkIsEmpty() {
            if(isDataSourceEmpty()){
                showEmptyViewCustom();
            }
        }
    };

    /**
     * 对外的公有 展示空界面
     */
    public void showEmptyViewCustom(){
        // Before initView both choices are unset, so the default empty view is used.
        if(mEmptyView != null){
            showCustomEmptyView(mEmptyView, mRefreshListener);
        }else if(mEmptyViewResId > 0){
            showCustomEmptyView(mEmptyViewResId, mRefreshListener);
        }else{
            showEmptyView(null, mRefreshListener);
        }
    }
    
    /**
     * 配置页码中每页的最大数
     * @param pageSize 每页的最大数
     */
    public void setPageSize(int pageSize){
        // Read on the next success when judging whether a page is the last one.
        mPageSize = pageSize;
    }
    
    /**
     * 配置显示没有更多界面所需的最少数据个数
     * @param showNoMoreSize 满足一定的个数显示没有更多界面
     */
    public void setShowNoMoreSize(int showNoMoreSize){
        mShowNoMoreSize = showNoMoreSize;
    }
    
    /**
     * 配置是否支持多页模式
     * @param isMultiPageState 默认是多页
     */
    public void setIsMultiPageState(boolean isMultiPageState) {
        this.mIsMultiPageState = isMultiPageState;
    }
    
    /**
     * 设置监听事件
     * @param onItemClickListener onItemClickListener，setOnItemClickListener
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        // Before initView mAdapter is null and the call is dropped; call it afterwards, for
        // example from initConfig.
        if(mAdapter != null){
            mAdapter.setOnItemClickListener(onItemClickListener);
        }
    }
    
    /**
     * 设置监听事件
     * @param onItemLongClickListener onItemLongClickListener，setOnItemLongClickListener
     */
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener onItemLongClickListener) {
        if(mAdapter != null){
            mAdapter.setOnItemLongClickListener(onItemLongClickListener);
        }
    }
    
    /**
     * 获取PtrFrameLayout
     * @return RecyclerViewPtrFrameLayout
     */
    public RecyclerViewPtrFrameLayout getPtrFrameLayout(){
        return mPtrFrameLayout;
    }
    
    /**
     * 获取RecyclerView
     * @return RecyclerView
     */
    public RecyclerView getRecyclerView(){
        return mRecyclerView;
    }
    
    /**
     * 列表返回顶部，外部调用
     */
    public void scrollToTop(){
        // The delayed direct jump puts the list at position 0 however far the smooth scroll got
        // within 200 ms.
        if(mRecyclerView != null){
            //先平滑滚动，延时后再直接定位到顶部
            mRecyclerView.smoothScrollToPosition(0);
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getRecyclerView().scrollToPosition(0);
                }
            }, 200);
        }
    }
    
    /**
     * 是否是刷新
     * @return true:刷新，false:加载
     */
    public boolean isRefresh(){
        // Keeps the type of the last started request after that request finishes.
        return mIsRefresh;
    }
    
    /**
     * 是否在加载
     * @return true:加载中，false:未在加载
     */
    public boolean isLoading(){
        // True from the start of a request until onRequestSuccess or onRequestFailed runs.
        return mIsLoading;
    }
}

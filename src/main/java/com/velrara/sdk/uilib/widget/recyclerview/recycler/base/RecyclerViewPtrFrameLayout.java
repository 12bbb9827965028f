/*
 * Extends the pull-to-refresh frame for a RecyclerView placed as its first child and adds
 * load-more when the list reaches its end. The constructors apply fixed pull settings. setAdapter
 * installs the refresh header once, hands the adapter to the RecyclerView, adds a footer view to
 * the adapter and installs a scroll listener. That listener records the last visible position on
 * each scroll; when scrolling goes idle at the last item, it puts the footer into its loading
 * state and calls the LoadMoreHandler. The owner then reports the outcome through loadMoreFinish
 * or loadMoreError, which forward it to the footer.
 */
package com.velrara.sdk.uilib.widget.recyclerview.recycler.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.velrara.sdk.uilib.widget.recyclerview.ptr.PtrFrameLayout;
import com.velrara.sdk.uilib.widget.recyclerview.ptr.PtrUIHandler;
import com.velrara.sdk.uilib.widget.recyclerview.ptr.header.PtrClassicDefaultHeader;
import com.velrara.sdk.uilib.widget.recyclerview.ptr.loadmore.LoadMoreHandler;
import com.velrara.sdk.uilib.widget.recyclerview.ptr.loadmore.LoadMoreUIHandler;
import com.velrara.sdk.uilib.widget.recyclerview.ptr.loadmore.PtrFooterView;

public class RecyclerViewPtrFrameLayout extends PtrFrameLayout {

    /**
     * Per-span buffers for the staggered layout, allocated on first use with the span count and
     * then reused.
     */
    private int[] firstPositions;
    private int[] lastPositions;
    /**
     * Last visible position saved at the previous scroll-state change; load-more needs it to be no
     * greater than the current last visible position.
     */
    private int mScrollPosition;
    private boolean mLoadMoreEnable = true;
    private LoadMoreHandler mLoadMoreHandler;
    /**
     * Set through setHeaderViewPrt, or filled with the default header by initHeadView; it must
     * also be a View because it is cast to one.
     */
    private PtrUIHandler mHeaderView; // 头部View
    /**
     * Either the custom footer from setFooderView or the default created lazily by getFooderView;
     * the footer state methods do nothing while it is null.
     */
    private LoadMoreUIHandler mFooterView;


    /**
     * Cached results of the visible-position lookups; lastVisibleItemPosition is also the value
     * the load-more check reads.
     */
    private int firstVisibleItemPosition;
    private int lastVisibleItemPosition;
    private RecyclerView mRecyclerView;

    /**
     * The owner's listener; the internal load-more listener forwards each scroll event to it.
     */
    private RecyclerView.OnScrollListener mScrollListener;
    /**
     * Kept so that a later setAdapter can remove it before adding a new one.
     */
    private RecyclerView.OnScrollListener mLoadMoreScrollListener;
    /**
     * Guards setAdapter so that the header is installed only once.
     */
    private boolean mHeadViewInited;

    public RecyclerViewPtrFrameLayout(Context context) {
        super(context);
        firstPositions = null;
        initPtrFrameConfig();
        initView();

    }


    public RecyclerViewPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        firstPositions = null;
        initPtrFrameConfig();
        initView();

    }

    public RecyclerViewPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        firstPositions = null;
        initPtrFrameConfig();
        initView();
    }

    private void initView() {
    }

    /**
     * Returns null unless child 0 is a RecyclerView; in that case setAdapter does nothing beyond
     * the header setup.
     */
    public RecyclerView getRecyclerView() {
        RecyclerView recyclerView;
        if (getChildAt(0) instanceof RecyclerView) {
            recyclerView = (RecyclerView) getChildAt(0);
        } else {
            recyclerView = null;
        }
        return recyclerView;
    }

    /**
     * 初始化HeadView
     */
    public void initHeadView() {
        // A header given through setHeaderViewPrt before the first setAdapter is used instead of
        // the default.
        if (null == mHeaderView) {
            mHeaderView = initDefaultHeaderView();
        }
        // The same object is registered both as the frame's header view and as a UI handler.
        setHeaderView((View) mHeaderView);
        addPtrUIHandler(mHeaderView);
    }

    /**
     * 初始化默认的header
     */
    public PtrUIHandler initDefaultHeaderView() {
        return new PtrClassicDefaultHeader(getContext());
    }

    /**
     * 设置头部
     *
     * @param head 头部布局
     */
    public void setHeaderViewPrt(PtrUIHandler head) {
        // Only takes effect if called before the first setAdapter, because initHeadView runs once.
        this.mHeaderView = head;
    }

    /**
     * 初始化默认Footer View
     */
    public LoadMoreUIHandler initDefaultFooderView() {
        return new PtrFooterView(getContext());
    }


    /**
     * 设置尾部布局Footer
     */
    public void setFooderView(LoadMoreUIHandler mFooterView) {
        // Must be called before setAdapter, since the footer added to the adapter there is not
        // replaced afterwards.
        this.mFooterView = mFooterView;
    }

    private View getFooderView() {
        if (null == mFooterView) {
            // Created lazily so that a footer given through setFooderView is used instead of the
            // default.
            mFooterView = initDefaultFooderView();
        }
        return (View) mFooterView;
    }

    /**
     * 加载更多监听器
     */
    public void setLoadMoreHandler(LoadMoreHandler loadMoreHandler) {
        mLoadMoreHandler = loadMoreHandler;
    }

    /**
     * 打开或者关闭加载更多 默认打开
     *
     * @param loadMoreEnable 是否允许加载更多
     */
    public void setLoadMoreEnable(boolean loadMoreEnable) {
        mLoadMoreEnable = loadMoreEnable;
    }

    /**
     * 加载更的操作是否显示
     */
    public void setLoadMoreVisable(boolean visable) {
        if (null != mFooterView) {
            mFooterView.onLoadVisable(visable);
        }
    }

    /**
     * 正在加载中 显示加载中监听
     */
    public void onLoading() {
        if (null != mFooterView) {
            mFooterView.onLoading();
        }
    }

    /**
     * 加载完成的监听
     */
    public void loadMoreFinish() {
        if (null != mFooterView) {
            mFooterView.onLoadFinish();
        }
    }

    /**
     * 加载出错时
     */
    public void loadMoreError(int errorCode, String errorMessage) {
        if (null != mFooterView) {
            mFooterView.onLoadError(errorCode, errorMessage);
        }
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        this.mScrollListener = listener;
    }

    public int getFirstVisibleItemPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView
                .getLayoutManager();
        // GridLayoutManager is tested first because it extends LinearLayoutManager; any other
        // layout manager leaves the stored value unchanged.
        if (layoutManager instanceof GridLayoutManager) {
            // 通过LayoutManager找到当前显示的第一个item的position
            firstVisibleItemPosition = ((GridLayoutManager) layoutManager)
                    .findFirstVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            // 通过LayoutManager找到当前显示的第一个item的position
            firstVisibleItemPosition = ((LinearLayoutManager) layoutManager)
                    .findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // 因为StaggeredGridLayoutManager的特殊性可能导致第一个显示的item存在多个，所以这里取到的是一个数组
            // 得到这个数组后再取到数组中position值最小的那个就是我们想要的position值了
            if (firstPositions == null) {
                firstPositions = new int[staggeredGridLayoutManager
                        .getSpanCount()];
            }
            firstPositions = staggeredGridLayoutManager
                    .findFirstVisibleItemPositions(firstPositions);
            // Starts at the largest int so that every span's value can only lower it; for example,
            // spans [4, 2] give 2.
            firstVisibleItemPosition = Integer.MAX_VALUE;
            for (int value : firstPositions) {
                firstVisibleItemPosition = Math.min(
                        firstVisibleItemPosition, value);
            }
        }
        return firstVisibleItemPosition;
    }

    public int getLastVisibleItemPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView
                .getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // 通过LayoutManager找到当前显示的最后的item的position
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager)
                    .findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            // 通过LayoutManager找到当前显示的最后的item的position
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager)
                    .findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // 因为StaggeredGridLayoutManager的特殊性可能导致最后显示的item存在多个，所以这里取到的是一个数组
            // 得到这个数组后再取到数组中position值最大的那个就是我们想要的position值了
            if (lastPositions == null) {
                lastPositions = new int[staggeredGridLayoutManager
                        .getSpanCount()];
            }
            lastPositions = staggeredGridLayoutManager
                    .findLastVisibleItemPositions(lastPositions);
            // Starts at NO_POSITION (-1) and keeps the largest span value; for example, spans [7,
            // 9] give 9.
            lastVisibleItemPosition = RecyclerView.NO_POSITION;
            for (int value : lastPositions) {
                lastVisibleItemPosition = Math.max(
                        lastVisibleItemPosition, value);
            }
        }
        return lastVisibleItemPosition;
    }

    public void setAdapter(BaseRecyclerViewAdapter adapter) {
        if (!mHeadViewInited) {
            initHeadView();
            mHeadViewInited = true;
        }
        if (null == mRecyclerView) {
            mRecyclerView = getRecyclerView();
        }

        if (null != mRecyclerView) {
            mRecyclerView.setAdapter(adapter);
            adapter.addFooterView(getFooderView());
            // Removes the listener added by any earlier setAdapter so that only one load-more
            // listener stays attached.
            mRecyclerView.removeOnScrollListener(mLoadMoreScrollListener);
            mLoadMoreScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (mScrollListener != null) {
                        mScrollListener.onScrollStateChanged(recyclerView, newState);
                    }
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // A child count of zero means nothing is laid out, so an empty list never
                    // triggers load-more.
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();

                    // Load-more needs the scroll to stop at the last position. For example, with
                    // 21 items the last visible position must be at least 20. A handler must also
                    // be set, the position must not have dropped since the last state change, and
                    // load-more must be enabled.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && visibleItemCount > 0) {

                        // 当不滚动时
                        if (lastVisibleItemPosition >= totalItemCount - 1
                                && null != mLoadMoreHandler
                                && mScrollPosition <= lastVisibleItemPosition
                                && mLoadMoreEnable) {
                            // 执行到这里，证明已滚到了底部，自动加载更多
                            onLoading();
                            // The footer was switched to its loading state just before this call;
                            // the owner ends that state with loadMoreFinish or loadMoreError.
                            mLoadMoreHandler.onLoadMore();
                        }
                    }
                    // Saved after every state change, not only when idle, so the next check
                    // compares against the position at the previous change.
                    mScrollPosition = lastVisibleItemPosition;
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (mScrollListener != null) {
                        mScrollListener.onScrolled(recyclerView, dx, dy);
                    }
                    // The idle check reads this cached value, so it reflects the most recent
                    // scroll event rather than a fresh lookup.
                    lastVisibleItemPosition = getLastVisibleItemPosition(recyclerView);
                }
            };
            mRecyclerView.addOnScrollListener(mLoadMoreScrollListener);
        }
    }

    /**
     * Returns the value cached at the most recent scroll event without asking the layout manager.
     */
    public int getLastVisibleItemPosition() {
        return lastVisibleItemPosition;
    }

    /**
     * 初始化PtrFrame配置
     */
    public void initPtrFrameConfig() {
        // Fixed defaults applied from every constructor; call these setters again afterwards to
        // change them.
        setResistance(1.7f);
        setRatioOfHeaderHeightToRefresh(1.2f);
        setDurationToClose(200);
        setDurationToCloseHeader(1000);
        setPullToRefresh(false);
        setKeepHeaderWhenRefresh(true);
    }

}

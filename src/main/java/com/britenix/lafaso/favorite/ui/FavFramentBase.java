/*
 * Shared base for both favorites tabs. It sets up a two-column grid list with a go-to-top button,
 * a loading overlay and a custom footer, and leaves getAdapter, requestListData and getTitle to
 * subclasses. Subclasses build adapter rows and pass them to onRequestSuccess or onRequestFailed.
 * Both hide the progress indicator and the overlay before the base list logic runs. Subclasses set
 * mTotalCount, and getTotalCount formats it for the activity's tab titles. When the fragment
 * starts again after a pause, it reloads through reRefresh.
 */
package com.britenix.lafaso.favorite.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.custom.CartSupport;
import com.velrara.sdk.uilib.widget.recyclerview.ptr.loadmore.LoadMoreUIHandler;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.BaseAdapterModel;
import com.britenix.lafaso.R;
import com.britenix.lafaso.favorite.view.FavFooterView;
import com.britenix.lafaso.main.adapter.ProductItemType;
import com.britenix.lafaso.main.adapter.ProductListItemDecoration;
import com.britenix.lafaso.search.ui.widget.FloatCart;
import com.britenix.lafaso.search.ui.widget.GoTopButtonAlpha;
import com.britenix.lafaso.ui.widget.recyclerview.BaseRecyclerViewFramentPelneria;

import java.util.List;

public
abstract class FavFramentBase extends BaseRecyclerViewFramentPelneria implements
        View.OnClickListener, ProductItemType {

    /**
     * Items per page. FavFramentProduct sends this value with each request; FavFramentBrand
     * replaces it with 5000 in its own initConfig.
     */
    public final static int PAGE_SIZE = 100;
    /**
     * Set in onPause and cleared in onStart, so only a return after a pause triggers reRefresh.
     */
    protected
    boolean mIsPause = false;
    /**
     * Server total stored by subclasses on a refresh, or reset to 0 when a refresh brings no rows.
     */
    protected
    int mTotalCount;
    private
    View mAllContainers;
    private
    View mLoadView;
    private
    GoTopButtonAlpha mBtnGoTop;
    private
    FloatCart mFloatCart;

    @Override
    public
    View provideDataView() {
        return mAllContainers;
    }

    @Override
    protected
    int provideLayoutResId() {
        return R.layout.favorite_fragment;
    }

    @Override
    public
    void initConfig() {
        super.initConfig();
        setPageSize(PAGE_SIZE);
        addItemDecoration(new ProductListItemDecoration(getActivity()));
        setShowNoMoreSize(8);
    }

    @Override
    protected
    void initView(View rootView) {
        mAllContainers = rootView.findViewById(R.id.all_containers);
        mLoadView = rootView.findViewById(R.id.load_view);
        // The empty listener makes the overlay clickable, so it takes the taps and the list
        // beneath does not receive them while the overlay is visible.
        mLoadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
            }
        });

        mFloatCart = (FloatCart) rootView.findViewById(R.id.float_cart);
        // The floating cart is hidden on both favorites tabs.
        mFloatCart.setVisibility(View.GONE);
        mBtnGoTop = (GoTopButtonAlpha) mRootView.findViewById(
                R.id.productlist_btn_gotop);
        mBtnGoTop.setOnClickListener(this);
        super.initView(rootView);
    }

    @Override
    public
    void onClick(View v) {
        if (v == mBtnGoTop) {
            clickToTop();
        }
    }

    public
    void clickToTop() {
        scrollToTop();
        BaseApplication.getHandler().postDelayed(new Runnable() {
            @Override
            public
            void run() {
                if (mBtnGoTop != null) {
                    mBtnGoTop.hide();
                }
            }
        }, 400);
    }

    @Override
    protected
    void initData(View rootView, Bundle savedInstanceState) {
        super.initData(rootView, savedInstanceState);
        // Attaches the go-top scroll listener after the base class has set up its data.
        setOnScrollListener();
    }

    @Override
    public
    RecyclerView.LayoutManager getLayoutManager() {
        // Two columns. Product rows (type 6, built by FavFramentProduct) take one column each, so
        // two sit side by side. Brand headers (type 8), schedule rows (type 4) and the footer span
        // both columns.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public
            int getSpanSize(int position) {
                int type = mAdapter.getItemViewType(position);
                // product items (type 6) take one column, everything else the full row
                if (type == 6) {
                    return 1;
                } else if (mAdapter.isFooterPostion(position)) {
                    return 2;
                } else {
                    return 2;
                }
            }
        });
        return manager;
    }

    public
    void setOnScrollListener() {
        getPtrFrameLayout().setOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public
                    void onScrollStateChanged(RecyclerView recyclerView,
                                              int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Checked only when scrolling stops. Example: a last visible position of
                        // 12 shows the button and 7 hides it.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            if (getPtrFrameLayout().getLastVisibleItemPosition()
                                    >= 10) {
                                if (mBtnGoTop != null) {
                                    mBtnGoTop.show();
                                }
                            } else {
                                if (mBtnGoTop != null) {
                                    mBtnGoTop.hide();
                                }
                            }
                        }
                    }
                });
    }

    public
    void hideBtnGoTop() {
        if (isRefresh() && mDataSource != null &&
                mDataSource.size() < 10 && mBtnGoTop != null) {
            mBtnGoTop.hide();
        }
    }

    @Override
    public
    LoadMoreUIHandler initFooterViewDefault() {
        // FavFooterView serves as the load-more footer for both tabs.
        return new FavFooterView(getActivity());
    }

    @Override
    public
    int initEmptyViewResId() {
        // Returns -1 instead of a layout id; both subclasses build their empty view in code
        // through initEmptyView.
        return -1;
    }

    @Override
    public
    void onStart() {
        super.onStart();
        // mIsPause starts false, so the first start does not reload; only a start that follows
        // onPause does.
        if (mIsPause) {
            reRefresh();
        }

        // Cleared so that the next start without a pause in between does not reload again.
        mIsPause = false;
    }

    public
    void reRefresh() {
        // Shows the loading overlay, then starts a refresh; onRequestSuccess or onRequestFailed
        // hides the overlay again. FavFramentBrand also calls this on FavBrandRefreshEvent.
        mLoadView.setVisibility(View.VISIBLE);
        onRefreshBegin(null);
    }

    @Override
    public
    void onPause() {
        super.onPause();
        mIsPause = true;
    }

    public
    abstract String getTitle();

    public
    String getTotalCount() {
        // Example: 3 gives "(3)", while 0 or less gives an empty string, so the tab shows only its
        // title.
        return mTotalCount > 0 ? "(" + mTotalCount + ")" : "";
    }

    @Override
    public
    void onRequestSuccess(List<BaseAdapterModel> resultData) {
        // The indicators are cleared before the rows go to the base list. Only afterwards does
        // hideBtnGoTop check the new data size.
        CartSupport.hideProgress(getActivity());
        mLoadView.setVisibility(View.GONE);
        super.onRequestSuccess(resultData);
        hideBtnGoTop();
    }

    @Override
    public
    void onRequestFailed(int errorCode, String failString) {
        // A failure clears the same indicators, so the overlay does not stay up after an error.
        CartSupport.hideProgress(getActivity());
        mLoadView.setVisibility(View.GONE);
        super.onRequestFailed(errorCode, failString);
    }
}

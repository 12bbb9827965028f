/*
 * Shows recently viewed products in a two-column grid, with a floating cart widget and a go-to-top
 * button. The base recycler fragment drives loading through requestListData. That method asks the
 * recent-view controller for the products whose gids the recent-view manager holds, converts the
 * result with AdapterUtil (passing 2, the same number getSpanSize treats as a half-width item
 * type), and hands the models to onRequestSuccess. Cart broadcasts refresh the floating cart, and
 * scrolling past the tenth item reveals the go-top button. When the list is empty, the host
 * RecentViewActivity is told to hide its clear button.
 */
package com.britenix.lafaso.recentview.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.velrara.sdk.uilib.ui.view.EmptyView;
import com.velrara.sdk.uilib.widget.recyclerview.ptr.loadmore.LoadMoreUIHandler;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.BaseAdapterModel;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.CommonRecyclerViewAdapter;
import com.britenix.lafaso.R;
import com.britenix.lafaso.custom.MallCreator;
import com.britenix.lafaso.favorite.view.FavFooterView;
import com.britenix.lafaso.main.adapter.ProductItemType;
import com.britenix.lafaso.main.adapter.ProductListAdapterNew;
import com.britenix.lafaso.main.adapter.ProductListItemDecoration;
import com.britenix.lafaso.recentview.creator.RecentViewCreator;
import com.britenix.lafaso.search.ui.widget.FloatCart;
import com.britenix.lafaso.search.ui.widget.GoTopButtonAlpha;
import com.britenix.lafaso.ui.widget.recyclerview.BaseRecyclerViewFramentPelneria;
import com.britenix.lafaso.utils.AdapterUtil;

import java.util.List;

public class RecentViewFragment extends BaseRecyclerViewFramentPelneria implements View.OnClickListener,
        ProductItemType {
    /**
     * Page size given to the base class; requestListData sends no page number or size with its
     * request.
     */
    public static final int PAGE_SIZE = 100;

    private View mAllContainers;
    private FloatCart mFloatCart;
    private GoTopButtonAlpha mBtnGoTop;

    public void initConfig() {
        super.initConfig();
        setPageSize(PAGE_SIZE);
        addItemDecoration(new ProductListItemDecoration(getActivity()));
        setShowNoMoreSize(1);
    }

    @Override
    public View provideDataView() {
        return mAllContainers;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.favorite_fragment;
    }

    @Override
    public CommonRecyclerViewAdapter getAdapter() {
        return new ProductListAdapterNew(getActivity());
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        // The grid has 2 spans: items whose view type is 2 take one span and sit two per row, and
        // everything else, the footer included, takes the full width of 2.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize = 2;
                if (mAdapter.getItemViewType(position) == 2) {
                    spanSize = 1;
                } else if (mAdapter.isFooterPostion(position)) {
                    spanSize = 2;
                }
                return spanSize;
            }
        });
        return gridLayoutManager;
    }

    @Override
    protected void initView(View rootView) {
        // These views are looked up before super.initView runs.
        mAllContainers = rootView.findViewById(R.id.all_containers);
        mFloatCart = (FloatCart) rootView.findViewById(R.id.float_cart);
        mFloatCart.setVisibility(View.VISIBLE);

        mBtnGoTop = (GoTopButtonAlpha) mRootView.findViewById(R.id.productlist_btn_gotop);
        mBtnGoTop.setOnClickListener(this);
        super.initView(rootView);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // The base data setup runs first; then the cart count is refreshed and the scroll listener
        // is attached.
        super.initData(rootView, savedInstanceState);
        mFloatCart.updateFloatCart();
        setOnScrollListener();
    }


    public void setOnScrollListener() {
        getPtrFrameLayout().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Visibility is only re-evaluated once scrolling stops. The button shows when the
                // last visible position is 10 or more, which is the eleventh item onward, and
                // hides otherwise.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (getPtrFrameLayout().getLastVisibleItemPosition() >= 10) {
                        if (mBtnGoTop != null)
                            mBtnGoTop.show();
                    } else {
                        if (mBtnGoTop != null)
                            mBtnGoTop.hide();
                    }
                }
            }
        });
    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[]{CartActionConstants.CART_REFRESH,
                CartActionConstants.CART_TIMER_REFRESH};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        // Both cart actions registered in provideBroadcastActions lead to the same refresh of the
        // floating cart.
        if (CartActionConstants.CART_REFRESH.equals(action)
                || CartActionConstants.CART_TIMER_REFRESH.equals(action)) {
            mFloatCart.updateFloatCart();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnGoTop) {
            clickToTop();
        }
    }


    public void clickToTop() {
        scrollToTop();
        // The list starts scrolling to the top, and the button is hidden 400 ms later on the
        // application's shared handler.
        BaseApplication.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mBtnGoTop != null)
                    mBtnGoTop.hide();
            }
        }, 400);
    }

    public View getCartTimeView() {
        return mFloatCart.getCartView();
    }

    @Override
    public void requestListData() {
        RecentViewCreator.getRecentViewController().getProductList(RecentViewCreator.getRecentViewManager().getRecentGids(),
                new VipAPICallback() {
                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                        // The flag is set before the models reach onRequestSuccess.
                        setIsCheckEmptyAndLastPage(true);

                        List<BaseAdapterModel> models = AdapterUtil.toBaseAdapterModelList(result, 2);
                        onRequestSuccess(models);
                    }

                    @Override
                    public void onFailed(VipAPIStatus error) {
                        super.onFailed(error);
                        // The server's code and message are both forwarded, so the base class can
                        // show the server's text.
                        onRequestFailed(error.getCode(), error.getMessage());
                    }
                });
    }

    @Override
    public void showEmptyViewCustom() {
        // Taps on the empty view itself do nothing. The cast that follows requires the host
        // activity to be a RecentViewActivity; any other host would throw ClassCastException.
        showCustomEmptyView(initEmptyView(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // do nothing
            }
        });
        ((RecentViewActivity) getActivity()).hideClearButton(true);
    }

    @Override
    public View initEmptyView() {
        EmptyView emptyView = new EmptyView(getActivity());
        emptyView.setTextData(R.drawable.empty_icon_recent,
                R.string.empty_tip_recent);
        emptyView.setBtn(R.string.empty_go_home, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty view's button closes this screen and then opens the home page, passing
                // the same activity as context.
                getActivity().finish();
                MallCreator.getMallFlow().gotoHomePage(getActivity());
            }
        });
        return emptyView;
    }

    @Override
    public int initEmptyViewResId() {
        // Returns -1 instead of a layout id; the empty view comes from initEmptyView instead.
        return -1;
    }

    @Override
    public LoadMoreUIHandler initFooterViewDefault() {
        // The footer shows the list-complete text once no more items remain.
        FavFooterView footer = new FavFooterView(getActivity());
        footer.setNoMoreText(R.string.wallet_listview_footer_hint_complete);
        return footer;
    }
}

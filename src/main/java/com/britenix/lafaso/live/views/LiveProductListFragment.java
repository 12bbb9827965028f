/*
 * Shows the current live room's product list in a paged RecyclerView, with a floating cart for
 * viewers. requestListData fetches one page of PAGE_SIZE items by group id, turns the reply into
 * adapter models and hands them to the base class through onRequestSuccess or onRequestFailed.
 * Cart broadcasts refresh the floating cart, and tapping the cart posts EventLiveShowSmallView.
 * Pull-to-refresh is turned off, and the empty, error and footer views are customised.
 */
package com.britenix.lafaso.live.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.synerel.live.model.entity.CurLiveInfo;
import com.synerel.live.model.entity.MySelfInfo;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.velrara.sdk.uilib.ui.view.EmptyView;
import com.velrara.sdk.uilib.ui.view.ErrorView;
import com.velrara.sdk.uilib.widget.recyclerview.ptr.PtrFrameLayout;
import com.velrara.sdk.uilib.widget.recyclerview.ptr.loadmore.LoadMoreUIHandler;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.BaseAdapterModel;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.CommonRecyclerViewAdapter;
import com.jalsalia.search.ui.widget.FloatCart;
import com.britenix.lafaso.R;
import com.britenix.lafaso.custom.ProductListCreator;
import com.britenix.lafaso.favorite.view.FavFooterView;
import com.britenix.lafaso.live.entity.LiveADInfo;
import com.britenix.lafaso.live.entity.LiveProductInfo;
import com.britenix.lafaso.live.event.EventLiveShowSmallView;
import com.britenix.lafaso.main.adapter.ProductItemType;
import com.britenix.lafaso.main.adapter.ProductListAdapterNew;
import com.britenix.lafaso.model.entity.FlashSaleGoodsInfo;
import com.britenix.lafaso.ui.widget.recyclerview.BaseRecyclerViewFramentPelneria;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LiveProductListFragment extends BaseRecyclerViewFramentPelneria implements ProductItemType{
    private View mAllContainers;
    private FloatCart mFloatCart;
    public final static int PAGE_SIZE = 10;

    @Override
    public void initConfig() {
        super.initConfig();
        // Page size 10 for the base paging logic, matching the size passed in requestListData.
        setPageSize(PAGE_SIZE);
        setShowNoMoreSize(1);
    }

    @Override
    public View provideDataView() {
        return mAllContainers;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.live_product_list_fragment;
    }

    @Override
    public CommonRecyclerViewAdapter getAdapter() {
        return new ProductListAdapterNew(getActivity());
    }

    /**
     * Always returns false, so the user cannot pull down to refresh; reloads instead come from
     * paging or from callers such as MyBottomSheetDialog calling onRefreshBegin.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View header, View view2) {
        return false;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Catches any IndexOutOfBoundsException thrown while laying out children and logs it
        // instead of crashing; that layout pass then ends early.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getActivity()) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    // 兼容RecyclerView布局时的越界异常
                    Log.e("probe", "meet a IOOBE in RecyclerView");
                }
            }
        };
        return linearLayoutManager;
    }

    @Override
    protected void initView(View view) {
        // Both views are looked up before super.initView runs, so they already exist when the base
        // setup continues.
        mAllContainers = view.findViewById(R.id.all_containers);
        mFloatCart = (FloatCart) view.findViewById(R.id.float_cart);
        // The host never sees the cart; viewers always do.
        if (MySelfInfo.getInstance().isHost()) { // 主播端不展示购物车
            mFloatCart.setVisibility(View.GONE);
        } else {
            mFloatCart.setVisibility(View.VISIBLE);
        }

        // A cart tap only posts EventLiveShowSmallView on the default EventBus; no navigation
        // happens here.
        mFloatCart.setFloatCartOnClickListener(new FloatCart.FloatCartOnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventLiveShowSmallView());
            }
        });
        super.initView(view);
    }

    @Override
    protected void initData(View view, Bundle bundle) {
        super.initData(view, bundle);

        // Runs after super.initData so the cart shows its current contents as soon as data setup
        // finishes.
        mFloatCart.updateFloatCart();
    }

    protected String[] provideBroadcastActions() {
        // Subscribes to both the cart-change and cart-timer broadcasts so the floating cart can
        // redraw.
        return new String[]{CartActionConstants.CART_REFRESH,CartActionConstants.CART_TIMER_REFRESH};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        if (CartActionConstants.CART_REFRESH.equals(action) ||
                CartActionConstants.CART_TIMER_REFRESH.equals(action)) {
            mFloatCart.updateFloatCart();
        }
    }

    public View getCartTimeView(){
        // Works only after initView has set mFloatCart.
        return mFloatCart.getCartView();
    }

    @Override
    public void requestListData() {
        // Each page request is scoped to the live room's current group id and uses the inherited
        // page counter.
        String mGrid = CurLiveInfo.getGroupId();
        ProductListCreator.getProductListController().requestFavListProduct(mPage, PAGE_SIZE,  mGrid, new VipAPICallback() {

            @Override
            public void onSuccess(Object responseObj) {
                super.onSuccess(responseObj);
                try {
                    List<BaseAdapterModel> newList = new ArrayList<BaseAdapterModel>();
                    LiveProductInfo result = null;
                    // A null response still counts as success and passes an empty list.
                    if (null != responseObj) {
                        result = (LiveProductInfo) responseObj;
                        // Ads are only for viewers, and only the first ad is used, placed ahead of
                        // the products as a type 12 model.
                        if (!MySelfInfo.getInstance().isHost()) {
                            ArrayList<LiveADInfo> list = result.adList;
                            if (list != null && !list.isEmpty()) {
                                // 添加广告条
                                BaseAdapterModel model = new BaseAdapterModel();
                                model.setType(12);
                                model.setData(list.get(0));
                                newList.add(model);
                            }
                        }
                        // Each product becomes its own type 11 model, in reply order. Example: a
                        // viewer receiving 3 ads and 4 products gets 5 models, the first ad and
                        // then the 4 products; a host gets only the 4 products.
                        ArrayList<FlashSaleGoodsInfo> goodsInfos = result.list;
                        if (goodsInfos != null && !goodsInfos.isEmpty()) {
                            for (FlashSaleGoodsInfo info : goodsInfos) {
                                BaseAdapterModel model = new BaseAdapterModel();
                                model.setType(11);
                                model.setData(info);
                                newList.add(model);
                            }
                        }
                    }
                    onRequestSuccess(newList);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while building the list, such as a reply that is not a
                    // LiveProductInfo, is reported as a failure with code 0.
                    onRequestFailed(0, null);
                }
            }

            @Override
            public void onFailed(VipAPIStatus exception) {

                super.onFailed(exception);

                // API failures pass their own status code on to the base class.
                onRequestFailed(exception.getCode(), null);
            }
        });
    }

    @Override
    public void showEmptyViewCustom() {
        // The empty view gets a click listener that does nothing, so tapping it does not reload.
        showCustomEmptyView(initEmptyView(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public View initEmptyView() {
        // Centred empty state with zero icon margins, the favourites empty icon and the live empty
        // tip.
        EmptyView emptyView = new EmptyView(getActivity());
        emptyView.mAllLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.setMargins(0, 0, 0, 0);
        emptyView.mIconImg.setLayoutParams(layoutParam);
        emptyView.setTextData(R.drawable.empty_icon_fav , R.string.empty_tip_live);
        return emptyView;
    }

    @Override
    public void showErrorView(String message, View.OnClickListener listener) {
        ErrorView errorView = new ErrorView(getContext());
        errorView.mAllLayout.setGravity(Gravity.CENTER);
        // The error view is centred and its button area is hidden; the listener is still handed to
        // the helper.
        errorView.mBtnClickLayout.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.setMargins(0, 0, 0, 0);
        errorView.mIconImg.setLayoutParams(layoutParam);
        varyViewHelper.showCustomErrorView(errorView, listener);
    }

    @Override
    public int initEmptyViewResId() {
        return -1;
    }

    public LoadMoreUIHandler initFooterViewDefault() {
        // Load-more footer that shows the list-complete hint once no pages remain.
        FavFooterView loadMoreFooterView = new FavFooterView(getActivity());
        loadMoreFooterView.setNoMoreText(R.string.push_listview_footer_hint_complete);
        return loadMoreFooterView;
    }
}

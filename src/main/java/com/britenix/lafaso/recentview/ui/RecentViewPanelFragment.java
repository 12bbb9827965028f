/*
 * Shows up to 50 recently viewed products in a single-column panel, with a footer that either
 * marks the end of the list or opens the full recent-view list. initData reads the recent items
 * from RecentViewManager once. If there are none, it shows the empty layout and skips the base
 * initData; otherwise it defers to the base class. requestListData asks the controller for a page
 * of products and, on success, sets the footer from whether the stored list fits in one page.
 * Pull-to-refresh is off. A left-to-right swipe or a tap on the panel_alpha view backs out, while
 * tapping an item or the "more" footer opens another screen and finishes this activity.
 */
package com.britenix.lafaso.recentview.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.velrara.sdk.uilib.ui.view.ErrorView;
import com.velrara.sdk.uilib.widget.recyclerview.ptr.PtrFrameLayout;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.BaseAdapterModel;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.CommonRecyclerViewAdapter;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.RecyclerViewAdapterItem;
import com.britenix.lafaso.R;
import com.britenix.lafaso.model.entity.FlashSaleGoodsInfo;
import com.britenix.lafaso.product.details.ProductDetailsCreator;
import com.britenix.lafaso.recentview.creator.RecentViewCreator;
import com.britenix.lafaso.recentview.manager.RecentViewManager;
import com.britenix.lafaso.ui.widget.recyclerview.BaseRecyclerViewFramentPelneria;
import com.britenix.lafaso.utils.AdapterUtil;
import com.britenix.lafaso.utils.StringHelper;
import com.britenix.lafaso.utils.StringUtils;
import com.britenix.lafaso.utils.imageurl.ImageUrlUtil;

import java.util.ArrayList;
import java.util.List;

public class RecentViewPanelFragment extends BaseRecyclerViewFramentPelneria {

    public static final int PAGE_SIZE = 50;
    /**
     * Scales a 206-pixel width on a 720-pixel-wide layout to the real display. On a 1080-pixel
     * display that gives 206*1080/720 = 309. The height then keeps the 240:206 ratio, giving
     * 240*309/206 = 360. Both values are computed once, when the class loads.
     */
    private static final int IMAGE_WIDTH = (int) ((206 * AndroidUtils.getDisplayWidth()) / 720f);
    private static final int IMAGE_HEIGHT = (int) ((240 * IMAGE_WIDTH) / 206f);

    private View mFooterView;
    /**
     * A snapshot taken in initData. requestListData uses it both as the request input and for the
     * end-of-list check.
     */
    private List<RecentViewManager.PreferenceRecentViewItem> mRecentList;
    /**
     * Holds whatever initEmptyView last inflated; showEmptyViewCustom shows this view.
     */
    private View mEmptyView;

    public static RecentViewPanelFragment newInstance() {
        return new RecentViewPanelFragment();
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_recent_panel;
    }

    @Override
    public void initConfig() {
        super.initConfig();
        setPageSize(PAGE_SIZE);
        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 5 dp gap below every row, the footer included.
                outRect.set(0, 0, 0, Utils.dip2px(getContext(), 5));
            }
        });
        setIsMultiPageState(false);
    }

    @Override
    public CommonRecyclerViewAdapter getAdapter() {
        return new PanelAdapter(getContext(), new ArrayList());
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        initFooter();
    }

    private void initFooter() {
        // The footer is inflated against mRecyclerView without being attached, so it gets the
        // RecyclerView's layout params. The adapter then adds it as a footer.
        mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.recent_view_panel_footer, mRecyclerView, false);
        mAdapter.addFooterView(mFooterView);
    }

    /**
     * True shows the end marker and removes the click handler. False shows the "more" entry, which
     * opens the full recent-view list and finishes this activity.
     */
    private void setFooterStatus(boolean status) {
        if (status) {
            mFooterView.findViewById(R.id.footer_end).setVisibility(View.VISIBLE);
            mFooterView.findViewById(R.id.footer_more).setVisibility(View.GONE);
            mFooterView.setOnClickListener(null);
        } else {
            mFooterView.findViewById(R.id.footer_end).setVisibility(View.GONE);
            mFooterView.findViewById(R.id.footer_more).setVisibility(View.VISIBLE);
            mFooterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecentViewCreator.getRecentViewFlow().enterRecentViewList(getContext());
                    getActivity().finish();
                }
            });
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        RecentFrameLayout frame = (RecentFrameLayout) mRootView.findViewById(R.id.recent_layout);
        frame.setOnSwipeListener(new RecentFrameLayout.OnSwipeListener() {
            @Override
            public boolean onSwipe(boolean isLeft2Right) {
                // Only a left-to-right swipe backs out, and the return value reports whether the
                // swipe was consumed.
                if (isLeft2Right) {
                    getActivity().onBackPressed();
                }
                return isLeft2Right;
            }
        });
        mRootView.findViewById(R.id.panel_alpha).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // The list is read only here, so later loads reuse this snapshot.
        mRecentList = RecentViewCreator.getRecentViewManager().getRecentListObject();
        if (mRecentList != null && !mRecentList.isEmpty()) {
            super.initData(rootView, savedInstanceState);
        } else {
            showEmptyViewCustom();
        }
    }

    @Override
    public void requestListData() {
        if (mRecentList != null && !mRecentList.isEmpty()) {
            // Requests 50 items for page mPage from the stored recent items.
            RecentViewCreator.getRecentViewController().getProductList(1 * PAGE_SIZE, mPage, mRecentList, new VipAPICallback() {
                @Override
                public void onSuccess(Object result) {
                    super.onSuccess(result);
                    List<BaseAdapterModel> models = AdapterUtil.toBaseAdapterModelList(result, 1);
                    onRequestSuccess(models);
                    // The end check uses the stored list, not the returned models. For example, 30
                    // stored items show the end marker, while 80 show the "more" footer.
                    boolean isEnd = PAGE_SIZE >= mRecentList.size();
                    setFooterStatus(isEnd);
                }

                @Override
                public void onFailed(VipAPIStatus error) {
                    super.onFailed(error);
                    // A null message is passed, so the error text does not come from the server.
                    onRequestFailed(error.getCode(), null);
                }
            });
        } else {
            showEmptyViewCustom();
        }
    }

    @Override
    public View initEmptyView() {
        mEmptyView = View.inflate(getContext(), R.layout.recent_panel_empty, null);
        return mEmptyView;
    }

    @Override
    public int initEmptyViewResId() {
        return 0;
    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Returning false always blocks pull-to-refresh on this panel.
        return false;
    }

    @Override
    public void showEmptyViewCustom() {
        // The footer is hidden so that only the empty layout remains visible.
        mFooterView.setVisibility(View.GONE);
        showCustomEmptyView(mEmptyView, null);
    }

    @Override
    public void showErrorView(String tips, View.OnClickListener onClickListener) {
        // This local variable shadows the mEmptyView field, which stays unchanged. The white error
        // view is shown with the caller's click listener.
        ErrorView mEmptyView = new ErrorView(getContext());
        mEmptyView.setBackgroundCustom(android.R.color.white);
        varyViewHelper.showCustomErrorView(mEmptyView, onClickListener);
    }

    private class PanelAdapter extends CommonRecyclerViewAdapter {

        public PanelAdapter(Context mContext, List dataSource) {
            super(mContext, dataSource);
        }

        @Override
        public RecyclerViewAdapterItem initAdapterItem(int viewType) {
            // Every view type uses the same panel item layout.
            return new ItemHolder(RecentViewPanelFragment.this.getContext(), R.layout.recent_view_panel_item);
        }
    }

    private class ItemHolder extends RecyclerViewAdapterItem implements View.OnClickListener{

        public ItemHolder(final Context mContext, int itemLayoutResId) {
            super(mContext, itemLayoutResId);
            itemView.setOnClickListener(this);
        }

        /**
         * Set in setData and read by onClick, so a click uses the product last bound to this row.
         */
        private FlashSaleGoodsInfo model;
        /**
         * Field initializers run after the super constructor returns and before the constructor
         * body sets the click listener.
         */
        private ImageView mImageView = (ImageView) getView(R.id.product_image);
        private TextView mNameTv = (TextView) getView(R.id.product_name);
        private TextView mPriceTv = (TextView) getView(R.id.product_price);
        private TextView mMarketPriceTv = (TextView) getView(R.id.product_market_price);

        @Override
        public void setData(BaseAdapterModel adapterModel, int position) {
            model = (FlashSaleGoodsInfo) adapterModel.getData();
            // Casts the fragment's context to FragmentActivity, so the panel must be hosted by
            // one. The image URL is requested at the precomputed panel size, with a default
            // drawable in place.
            GlideUtils.loadNetImage((FragmentActivity) RecentViewPanelFragment.this.getContext(), ImageUrlUtil.getImageUrl(model.getGoods().image, IMAGE_WIDTH, IMAGE_HEIGHT), R.drawable.panel_item_image_default, mImageView);
            mNameTv.setText(model.getGoods().name);
            // Prices are formatted with StringUtils.formatDelPoint and prefixed with the yuan
            // sign. The market price is shown struck through.
            mPriceTv.setText("￥" + StringUtils.formatDelPoint(model.getGoods().jalsaliaPrice));
            mMarketPriceTv.setText(StringHelper.strikeThrough("￥" + StringUtils.formatDelPoint(model.getGoods().marketPrice)));
        }

        @Override
        public void onClick(View v) {
            // Opens product details with the product's gid and brandId, then finishes the activity
            // hosting the panel.
            ProductDetailsCreator.getProductDetailsFlow().enterCart(v.getContext(), model.getGoods().gid, model.getGoods().brandId);
            getActivity().finish();
        }
    }
}

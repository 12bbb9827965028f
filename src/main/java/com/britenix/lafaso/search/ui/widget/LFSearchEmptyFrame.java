/*
 * Shows a paged list of recommended goods in an XListView backed by a RecommendListAdapter.
 * onFinishInflate wires the list, and refreshData clears the adapter and fetches page 1 through
 * the search controller. onLoadMore then fetches the next page until hasMorePage returns false.
 * mPage holds the last page that loaded successfully, and the inherited mEmptyKey is passed to the
 * adapter with each batch.
 */
package com.britenix.lafaso.search.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.britenix.lafaso.R;
import com.britenix.lafaso.model.entity.FlashSaleGoodsInfo;
import com.britenix.lafaso.model.entity.FlashSaleGoodsModel;
import com.britenix.lafaso.search.SearchConfig;
import com.britenix.lafaso.search.controller.SearchControllerEx;
import com.britenix.lafaso.search.custom.SearchCreator;
import com.britenix.lafaso.search.custom.SearchSupport;
import com.britenix.lafaso.search.listener.IFloatCart;
import com.britenix.lafaso.search.model.entity.SearchListDataTypeModel;
import com.britenix.lafaso.search.model.request.SearchRecommendParam;
import com.britenix.lafaso.search.ui.adapter.RecommendListAdapter;
import com.britenix.lafaso.search.ui.widget.xlist.ITitleAnimListener;
import com.britenix.lafaso.search.ui.widget.xlist.XListView;

import java.util.List;

/**
 * 我要搜索 推荐商品列表
 */

public class LFSearchEmptyFrame extends SearchEmptyFrame {

    private RecommendListAdapter mAdapter;
    private XListView mRecommendList;

    private int mPage = 1;
    /**
     * Caps loading at two pages. Because mPage starts at 1, at most one load-more request follows
     * the first page.
     */
    private int MAX_PAGE = 2;

    public LFSearchEmptyFrame(Context context) {
        super(context);
    }

    public LFSearchEmptyFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public LFSearchEmptyFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRecommendList = (XListView)findViewById(R.id.suggest_list);
        mRecommendList.setPullRefreshEnable(false);
        mAdapter = new RecommendListAdapter(getContext());
        mRecommendList.setAdapter(mAdapter);
        mRecommendList.setVerticalScrollBarEnabled(false);
        mRecommendList.setXListViewListener(this);
        mRecommendList.setOnItemClickListener(this);
        // The parent is only known after layout. The listener removes itself on the first global
        // layout, so scroll wiring happens once, and only if the parent is a SearchFrame.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ViewParent parent = getParent();
                if(parent instanceof SearchFrame) {
                    mRecommendList.setOnScrollListener((SearchFrame)parent);
                }
            }
        });
    }

    /**
     * page is final so the callbacks can record it and tell the first page apart from later ones.
     */
    private void requestRecommendData(final int page) {
        SearchRecommendParam param = new SearchRecommendParam();
        param.start = page;
        ((SearchControllerEx) SearchCreator.getSearchController()).requestRecommendList(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // mPage advances only on success, so a failed load-more asks for the same next
                // page again.
                mPage = page;
                // 停止loadmore
                mRecommendList.stopLoadMore();
                List<FlashSaleGoodsInfo> dataList = (List<FlashSaleGoodsInfo>)data;
                // The batch is handed to the adapter before the null check, so a null response
                // still reaches addData.
                mAdapter.addData(dataList, mEmptyKey);
                if(data != null) {
                    mRecommendList.setPullLoadEnable(true);
                    mRecommendList.setFooterHintTextAndShow(getResources().getString(R.string.xlistview_footer_hint_normal));
                }
                else {
                    mRecommendList.setPullLoadEnable(false);
                }

            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                LFSearchEmptyFrame.this.setVisibility(VISIBLE);
                // A failure on the first page pushes null to the adapter. A failure on a later
                // page keeps the rows already loaded. In both cases load-more is switched off.
                if(page == 1) {
                    mAdapter.addData(null, mEmptyKey);
                }
                mRecommendList.setPullLoadEnable(false);
            }
        });
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // When no page remains, loading stops and the list is marked complete. A toast then tells
        // the user there is no more data.
        if(hasMorePage()) {
            requestRecommendData(mPage + 1);
        }
        else {
            mRecommendList.stopLoadMore();
            mRecommendList.setPullLoadEnable(false);
            // 提示没有更多数据
            mRecommendList.setLoadComplete();
            ToastUtils.showLongToast(R.string.xlistview_header_no_more_data);
        }
    }

    private boolean hasMorePage() {
        // More is loaded only while mPage is below 2 and the adapter count minus two is at least
        // SearchConfig.LIMIT. For example, after page 1, mPage is 1, so the count decides. After
        // page 2 succeeds, mPage is 2 and the check always fails.
        return mPage < MAX_PAGE && ((mAdapter.getCount() - 2) >= SearchConfig.LIMIT);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchListDataTypeModel typeModel = (SearchListDataTypeModel) parent.getAdapter().getItem(position);
        if (typeModel == null) {
            return;
        }
        // Only rows of type 0 that carry data open product detail, using the goods id. Rows of any
        // other type are ignored.
        if (typeModel.getType() == 0) {
            if (typeModel.getData() != null) {
                FlashSaleGoodsInfo products = (FlashSaleGoodsInfo) typeModel.getData();
                FlashSaleGoodsModel item = products.getGoods();
                SearchSupport.showProductDetail(getContext(), item.gid);
            }
        }
    }

    @Override
    public void refreshData() {
        // Clearing first keeps page 1 from being appended to rows from an earlier load.
        mAdapter.clearData();
        requestRecommendData(1);
    }

    public void setFilterState(){
        mRecommendList.setVisibility(View.GONE);
    }

    @Override
    public void setTitleAimiListener(ITitleAnimListener l) {
        mRecommendList.setmTitleListener(l);
    }

    @Override
    public void setFlowCart(IFloatCart flowCart) {
        mAdapter.setFlowCart(flowCart);
    }

    @Override
    public boolean hasGoodsList() {
        return true;
    }

    @Override
    public void setEmptyKey(String mEmptyKey) {
        super.setEmptyKey(mEmptyKey);
        // mAdapter is null before onFinishInflate. A key set earlier is only stored in the field
        // and reaches the adapter later through addData.
        if(mAdapter != null) {
            mAdapter.setEmptyKey(mEmptyKey);
            mAdapter.notifyDataSetChanged();
        }
    }
}

/*
 * Shows the products of one category as a two-column grid, with one instance per pager page. The
 * category id travels in the fragment arguments from newInstance to initData. Products load
 * lazily: nothing is fetched until the parent calls pageSelectLoad on first display. A loading
 * flag keeps one request in flight, and each answer replaces the whole list. The fragment also
 * exposes its list as the scrollable view that the parent's collapsing header follows.
 */
package com.britenix.lafaso.main.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.velrara.sdk.uilib.ui.fragment.VaryViewFragment;
import com.velrara.sdk.uilib.ui.view.EmptyView;
import com.velrara.sdk.uilib.ui.view.ErrorView;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.BaseAdapterModel;
import com.britenix.lafaso.R;
import com.britenix.lafaso.custom.MallCreator;
import com.britenix.lafaso.main.adapter.ProductItemType;
import com.britenix.lafaso.main.adapter.ProductListAdapterNew;
import com.britenix.lafaso.main.adapter.ProductListItemDecoration;
import com.britenix.lafaso.model.entity.FlashSaleGoodsInfo;
import com.britenix.lafaso.ui.widget.ScrollableHelper;

import java.util.ArrayList;
import java.util.List;

public class MallProductFragment extends VaryViewFragment implements ScrollableHelper.ScrollableContainer, ProductItemType {
    private static final String CATE_ID = "cateId";
    private RecyclerView mRecyclerView;
    private ProductListAdapterNew mAdapter;
    protected List<BaseAdapterModel> mDataSource = new ArrayList<BaseAdapterModel>();
    private int mCateId;
    private boolean mIsLoading;
    /**
     * Stays true until the first pageSelectLoad call, which is the only call that starts a load
     * without a user action.
     */
    private boolean isFirstLoad = true;


    public static MallProductFragment newInstance(int cateId) {
        MallProductFragment fragment = new MallProductFragment();
        // The id is stored in the arguments bundle and read back in initData.
        Bundle b = new Bundle();
        b.putInt(CATE_ID, cateId);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_recyclerview;
    }

    @Override
    public View provideDataView() {
        return mRecyclerView;
    }

    @Override
    protected void initView(View rootView) {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 2);
        linearLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(new ProductListItemDecoration(getActivity()));
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new ProductListAdapterNew(getActivity());
        // The adapter is given mDataSource here; onRequestSuccess later clears this list and
        // checks it for emptiness after adding rows through the adapter.
        mAdapter.updateData(mDataSource);
        // These are the same statistics ids that MallFragmentNew returns from getOriginId and
        // getModuleId.
        mAdapter.setStatisticsData("2", "1");
        mRecyclerView.setAdapter(mAdapter);
        super.initView(rootView);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // Needs newInstance to have set the arguments; an instance created any other way fails
        // here on null arguments.
        mCateId = getArguments().getInt(CATE_ID);
    }

    public void pageSelectLoad() {
        if (isFirstLoad) {
            isFirstLoad = false;
            refreshAll();
        }
    }

    public void refreshAll() {
        showLoadingView();
        requestData();
    }

    public void requestData() {
        // A call made while a request is pending is ignored, so rapid retries or repeated
        // selections do not stack requests.
        if (!mIsLoading) {
            mIsLoading = true;
            MallCreator.getMallController().getProductCateList(String.valueOf(mCateId), new VipAPICallback() {
                @Override
                public void onSuccess(Object result) {
                    super.onSuccess(result);
                    try {
                        List<BaseAdapterModel> dataSoure = new ArrayList<BaseAdapterModel>();
                        List<FlashSaleGoodsInfo> dataResult = (List<FlashSaleGoodsInfo>) result;
                        // A null or empty answer gives an empty row list, which onRequestSuccess
                        // turns into the empty view.
                        if (result != null && !dataResult.isEmpty()) {
                            for (FlashSaleGoodsInfo info : dataResult) {
                                BaseAdapterModel adapterModel = new BaseAdapterModel();
                                adapterModel.setType(TYPE_PRODUCT_TWO_WITH_TOP);
                                adapterModel.setData(info);
                                dataSoure.add(adapterModel);
                            }
                        }
                        onRequestSuccess(dataSoure);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Errors while building rows go to the failure path with code 0.
                        onRequestFailed(0, "");
                    }
                }

                @Override
                public void onFailed(VipAPIStatus apiStatus) {
                    super.onFailed(apiStatus);
                    onRequestFailed(apiStatus.getCode(), apiStatus.getMessage());
                }
            });
        }
    }

    public void onRequestSuccess(List<BaseAdapterModel> dataSoure) {
        showDataView();
        mIsLoading = false;
        // Each answer replaces the rows instead of appending to them; requestData asks for no page
        // number.
        mDataSource.clear();
        mAdapter.addAll(dataSoure);
        mAdapter.notifyDataSetChanged();

        if (mDataSource.isEmpty()) {
            showCustomEmptyView(getEmpytView(), null);
        }
    }

    public void onRequestFailed(int errorCode, String failString) {
        mIsLoading = false;
        // The error view with its retry button appears only when no rows are held; otherwise the
        // old grid stays and no message is shown.
        if (mDataSource.isEmpty()) {
            showCustomErrorView(getErrorView(), null);
        }
    }

    public View getEmpytView() {
        // A new view is built on each call, with the goods icon and tip.
        EmptyView emptyView = new EmptyView(getActivity());
        emptyView.setTextData(R.drawable.empty_icon_goods, R.string.empty_tip_goods);
        return emptyView;
    }

    public View getErrorView() {
        ErrorView view = new ErrorView(getActivity());
        view.setBtn(mRefreshListener);
        return view;
    }

    private View.OnClickListener mRefreshListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            refreshAll();
        }
    };

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }
}

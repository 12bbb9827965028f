/*
 * Shows a product page under an AdViewHaitao header in a two-column grid, 20 items per page.
 * getAdHeadView keeps the header in mAdViewHaitao. requestListData reads the header's hot topic,
 * foreign brand and selected product title lists to ask HaitaoBrandAndProductControl for data, so
 * the header must exist before the first request. Results return through a HaitaoRequestCallback
 * into onRequestSuccess or onRequestFailed.
 */
package com.britenix.lafaso.main.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.synerel.sdk.api.VipAPIStatus;
import com.britenix.lafaso.R;
import com.britenix.lafaso.main.adapter.ProductListItemDecoration;
import com.britenix.lafaso.main.control.HaitaoBrandAndProductControl;
import com.britenix.lafaso.ui.view.AdBaseView;
import com.britenix.lafaso.ui.view.AdViewHaitao;

import java.util.List;

public class HomeHaitaoFragment extends BaseFlashSaleFragmentNew {


    public static final int PAGE_SIZE = 20;

    AdViewHaitao mAdViewHaitao;

    @Override
    public void initConfig() {
        super.initConfig();
        setPageSize(PAGE_SIZE);
        addItemDecoration(new ProductListItemDecoration(getActivity()));
        setShowNoMoreSize(0);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_haitao;
    }

    @Override
    protected AdBaseView getAdHeadView() {
        // Stores the header so requestListData can read its title lists; the ad request listener
        // is attached here.
        mAdViewHaitao = new AdViewHaitao(getActivity());
        mAdViewHaitao.setAdRequestListener(mAdRequestListener);
        return mAdViewHaitao;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // 类型为2的item占一列，其余占满两列
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 2 takes one of two spans, so two sit in a row; the footer and all
                // other types span the full width.
                if (mAdapter.getItemViewType(position) == 2) {
                    return 1;
                } else if (mAdapter.isFooterPostion(position)) {
                    return 2;
                } else {
                    return 2;
                }
            }
        });

        return gridLayoutManager;
    }

    @Override
    public void requestListData() {
        HaitaoBrandAndProductControl.getInstance().requestData(
                mAdViewHaitao.getHotTopicTitleList(),
                mAdViewHaitao.getForeignBrandTitleList(), 
                mAdViewHaitao.getSelecteProductTitleList(),
                isRefresh(), new HaitaoBrandAndProductControl.HaitaoRequestCallback() {

                    @Override
                    public void onSuccess(Object data, boolean isCheckLast) {
                        try {
                            // The control's last-page flag is set before onRequestSuccess so the
                            // base fragment has it when handling this result. Any exception,
                            // including a failed cast, becomes failure code 0.
                            setIsCheckEmptyAndLastPage(isCheckLast);
                            onRequestSuccess((List) data);
                        } catch (Exception e) {
                            e.printStackTrace();
                            onRequestFailed(0, null);
                        }
                    }

                    @Override
                    public void onFailed(VipAPIStatus apiStatus) {
                        // The status code is passed straight through as the failure code.
                        onRequestFailed(apiStatus.getCode(), null);
                    }
                });
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        super.initData(rootView, savedInstanceState);

    }

    @Override
    protected String getOriginId() {
        // Both ids are "-1" and the page string is "haitao", where the flash-sale pages use "1",
        // "6" and the flash-sale page constant.
        return "-1";
    }

    @Override
    protected String getModuleId() {
        return "-1";
    }

    @Override
    protected String getCpString() {
        return "haitao";
    }

    @Override
    public View initEmptyView() {
        return null;
    }

    @Override
    public int initEmptyViewResId() {
        return 0;
    }

}

/*
 * Configures a base list fragment as the flash-sale screen: 20-item pages, product item spacing,
 * an ad header and a two-column grid. Loading goes through the singleton
 * SpecialBrandAndProductControl, which receives the base class's refresh flag. A successful result
 * is cast to a List and passed to onRequestSuccess. A failure forwards the status code to
 * onRequestFailed. Fixed origin and module ids, a page tag and an ad show-type key are supplied
 * for the base class to use.
 */
package com.britenix.lafaso.main.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.main.adapter.ProductListItemDecoration;
import com.britenix.lafaso.main.control.SpecialBrandAndProductControl;
import com.britenix.lafaso.ui.view.AdBaseView;
import com.britenix.lafaso.ui.view.AdViewFlashSaleNew;

import java.util.List;

public class FlashSaleFragmentNew extends BaseFlashSaleFragmentNew {
    
    public static final int PAGE_SIZE = 20;
    
    @Override
    public void initConfig() {
        super.initConfig();
        setPageSize(PAGE_SIZE);
        addItemDecoration(new ProductListItemDecoration(getActivity()));
    }
    
    @Override
    protected AdBaseView getAdHeadView() {
        return new AdViewFlashSaleNew(getActivity());
    }
    
    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // The span lookup reads mAdapter when the grid lays out rows, not here, so the adapter
        // only has to exist by the first layout pass.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The default of 2 fills the whole row of this two-column grid. For example, a
                // header at position 0 takes the full width while two product items share one row.
                int spanCount = 2;
                int viewType = mAdapter.getItemViewType(position);
                // product items take one column, everything else spans the full row
                if (viewType == 2) {
                    spanCount = 1;
                } else if (mAdapter.isFooterPostion(position)) {
                    spanCount = 2;
                }
                return spanCount;
            }
        });
        return gridLayoutManager;
    }
    
    @Override
    public void requestListData() {
        super.requestListData();
        // The base class runs first, then this asks the control for data, passing whether this is
        // a refresh rather than a next-page load.
        SpecialBrandAndProductControl.getInstance().requestData(isRefresh(), new VipAPICallback() {
            
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // A result that is not a List throws ClassCastException here and is reported as a
                // failure with code 0, so the list still leaves its loading state.
                try {
                    onRequestSuccess((List) result);
                } catch (Exception e) {
                    e.printStackTrace();
                    onRequestFailed(0, null);
                }
            }
            
            @Override
            public void onFailed(VipAPIStatus exception) {
                super.onFailed(exception);
                onRequestFailed(exception.getCode(), null);
            }
            
        });
    }
    
    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        super.initData(view, savedInstanceState);
    }
    
    /** 原始数据点 */
    @Override
    protected String getOriginId() {
        return "1";
    }
    
    /** 原始模块ID */
    @Override
    protected String getModuleId() {
        return "6";
    }
    
    @Override
    protected String getCpString() {
        return Cp.page.FLASHSALE_PAGE;
    }
    
    @Override
    public View initEmptyView() {
        // No empty view is supplied, and the resource id below is 0, so this screen provides
        // neither form of empty view.
        return null;
    }
    
    @Override
    public int initEmptyViewResId() {
        return 0;
    }
    
    @Override
    protected String getAdShowType() {
        return "flash_ad_show_type";
    }
}

/*
 * Shows the flash-sale list as a two-column grid under an AdViewFlashSaleNew header, 20 items per
 * page. requestListData asks SpecialBrandAndProductControl for a refresh or the next page,
 * depending on isRefresh(). It hands the list, or the failure code, back through onRequestSuccess
 * or onRequestFailed. initData also requests the pop-up ad data keyed "flash_ad_show_type".
 */
package com.britenix.lafaso.main.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.synerel.sdk.advertise.utils.AdShowDialogUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.main.adapter.ProductListItemDecoration;
import com.britenix.lafaso.main.control.SpecialBrandAndProductControl;
import com.britenix.lafaso.ui.view.AdBaseView;
import com.britenix.lafaso.ui.view.AdViewFlashSaleNew;

import java.util.List;

public class HomeFlashSaleFragment extends BaseFlashSaleFragmentNew {

    public static final int PAGE_SIZE = 20;
    @Override
    public void initConfig() {
        super.initConfig();
        setPageSize(PAGE_SIZE);
        addItemDecoration(new ProductListItemDecoration(getActivity()));
    }

    @Override
    protected AdBaseView getAdHeadView() {
        // A new header view is built on each call and shown above the product items.
        return new AdViewFlashSaleNew(getActivity());
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // 类型为2的item占一列，其余占满两列
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items of view type 2 take one of the two spans, so they sit two to a row; the
                // footer and all other types take both spans and fill the row.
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
        SpecialBrandAndProductControl.getInstance().requestData(isRefresh(), new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // Any exception here, including a failed cast when data is not a List, is reported
                // as a failure with code 0.
                try {
                    onRequestSuccess((List) data);
                } catch (Exception e) {
                    e.printStackTrace();
                    onRequestFailed(0, null);
                }
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                super.onFailed(apiStatus);
                onRequestFailed(apiStatus.getCode(), null);
            }
        });

    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        super.initData(rootView, savedInstanceState);
        // 广告弹窗控制类
        AdShowDialogUtil.requestAdData(this, "flash_ad_show_type", null);
    }

    @Override
    protected String getOriginId() {
        // Fixed identifier strings returned to the base fragment; HomeFlashSaleFragmentNew uses
        // the same "1" and "6" pair and passes them to its adapter as statistics data.
        return "1";
    }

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
        return null;
    }

    @Override
    public int initEmptyViewResId() {
        return 0;
    }

}

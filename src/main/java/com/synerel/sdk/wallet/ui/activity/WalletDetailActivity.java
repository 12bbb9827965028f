/*
 * Shows the wallet records: initView binds the list and hides the empty view, and initData takes
 * the controller and the list adapter from the SDK factories and starts one request. The request
 * asks for page 1 with 20 rows and an empty type. On success the response object is not handed on;
 * instead the adapter's notifyDataSetChanged makes it pull rows through transferData. On failure
 * the progress is hidden and the error message is shown.
 */
package com.synerel.sdk.wallet.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.custom.SDKAdapterFactory;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.wallet.control.WalletController;
import com.synerel.sdk.wallet.ui.adapter.WalletDetailAdapter;

/**
 * 钱包明细：列表的适配器由应用注册的购物车模块适配器创建者给出（SDK_ADAPTER_TYPE_WALLET_DETAIL）
 */
public class WalletDetailActivity extends BaseActivity {

    protected ListView mWalletDetailListView;
    protected View mNoDataLayout;
    protected WalletDetailAdapter mAdapter;
    protected WalletController mWalletController;

    @Override
    protected int provideLayoutResId() {
        return R.layout.wallet_detail_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mWalletDetailListView = (ListView) findViewById(R.id.wallet_detail_list);
        mNoDataLayout = findViewById(R.id.wallet_detail_no_data);
        mNoDataLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // initData relies on initView having set mWalletDetailListView, and the controller must
        // exist before requestDetail runs.
        mWalletController = WalletCreator.getWalletController();
        // The concrete adapter comes from the registered creator, so the row layout and data
        // filling live outside this screen.
        mAdapter = SDKAdapterFactory.getCartCustomAdapterCreator().createAdapter(this,
                ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_WALLET_DETAIL);
        mWalletDetailListView.setAdapter(mAdapter);
        requestDetail();
    }

    @Override
    protected String getStatisticsPageName() {
        // 钱包明细页面
        return "wallet_detail";
    }

    protected void requestDetail() {
        // Captured so the anonymous callback can hand the activity to the overridable handlers.
        final Context context = this;
        PaySupport.showProgress(this);
        // Only the first page of 20 rows is requested here; no further paging follows in this
        // screen.
        mWalletController.requestWalletDetail(this, 1, 20, "", new VipAPICallback() {
            @Override
            public void onSuccess(Object response) {
                onRequestDetailSuccess(context, response);
            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                onRequestDetailFailed(context, exception);
            }
        });
    }

    protected void onRequestDetailSuccess(Context context, Object response) {
        PaySupport.hideProgress(context);
        // response is not used here; a subclass can override this method to use it, otherwise the
        // adapter's transferData must find the rows itself.
        updateDataToUI();
    }

    protected void onRequestDetailFailed(Context context, VipAPIStatus exception) {
        PaySupport.hideProgress(context);
        PaySupport.showError(context, exception.getMessage());
    }

    protected void updateDataToUI() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLeftClicked() {
        finish();
    }
}

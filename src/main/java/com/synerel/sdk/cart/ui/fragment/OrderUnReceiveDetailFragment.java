/*
 * Shows one order that is awaiting receipt. After the base class sets up the page, setData turns
 * the order's numeric status into a progress step for the status bar and then refreshes the title
 * bar. The right title button either opens the return-apply flow or cancels the order, depending
 * on mReturnApplyFlag: updateTitlebarUI resets the flag and showRightSDKTitleBarReturnOrder sets
 * it. A RETURN_COMMIT broadcast closes the page, and the logistics button opens the logistics
 * view.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.adapter.CustomProgressAdapter;
import com.synerel.sdk.logistics.LogisticsCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.returngoods.ReturnActionConstants;
import com.synerel.sdk.returngoods.ReturnCreator;

/**
 * 待收货订单详情页面
 */
public class OrderUnReceiveDetailFragment extends OrderDetailBaseFragment {
    /**
     * True only while the right title button stands for a return application; onRightClicked reads
     * it to choose between the return flow and cancelling the order.
     */
    protected boolean mReturnApplyFlag;
    /**
     * Root view kept from initView so that setData can look up the progress panel later.
     */
    private View rootView;

    protected Button order_logistics_BTN;

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_unreceive_detail;
    }

    @Override
    protected void initView(View rootView) {
        this.rootView = rootView;
        super.initView(rootView);

        order_logistics_BTN = rootView.findViewById(R.id.order_logistics_btn);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        super.initData(rootView, savedInstanceState);
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        // RETURN_COMMIT is the only action registered in provideBroadcastActions, so the page
        // closes once a return has been submitted.
        if (ReturnActionConstants.RETURN_COMMIT.equals(action)) {
            finish();
        }
    }

    @Override
    protected void setData() {
        super.setData();

        if (mOrder != null) {

            // A null or non-numeric status is printed and leaves status at 0, which matches no
            // case below and gives progress 0.
            int status = 0;
            try {
                status = Integer.parseInt(mOrder.status);
            } catch (Exception e) {
                e.printStackTrace();
            }
            int progress = 0;
            // Status codes map to steps: 10 and 15 give 1, 20 gives 2, 21 gives 3, 22 gives 4 and
            // 25 gives 5, while any other code stays 0. For example, status "21" becomes step 3.
            switch (status) {
                case 10:
                case 15:
                    progress = 1;
                    break;
                case 20:
                    progress = 2;
                    break;
                case 21:
                    progress = 3;
                    break;
                case 22:
                    progress = 4;
                    break;
                case 25:
                    progress = 5;
                    break;
            }
            // A new adapter is created on every setData call and bound to the status_progress
            // panel before the step is applied.
            CustomProgressAdapter progressAdapter = new CustomProgressAdapter(getActivity());
            LinearLayout layout = rootView.findViewById(R.id.status_progress);
            progressAdapter.setProgressPanelView(layout);
            progressAdapter.setProgress(progress);

            updateTitlebarUI();
        }
    }

    /**
     * Empty here, so calls through this method do nothing; updateTitlebarUI reaches the base
     * behaviour directly through super when the order cannot be returned.
     */
    @Override
    protected void updateTitlebarByCancelState(Order order) {

    }

    protected void updateTitlebarUI() {
        // Reset first so that a true value left from an earlier bind cannot send a right click to
        // the return flow.
        mReturnApplyFlag = false;
        if (mOrder == null) {
            super.hideRightSDKTitleBar();
        } else {
            final Order order = mOrder;
            if (isOrderReturnable(order)) {
                showRightSDKTitleBarReturnOrder();
            } else {
                super.updateTitlebarByCancelState(order);
            }
        }
    }

    protected void showRightSDKTitleBarReturnOrder() {
        // The flag is set even when there is no SDK title bar, so onRightClicked still chooses the
        // return flow.
        mReturnApplyFlag = true;
        if (hasSDKTitleBar()) {
            getSDKTitleBar().setRightVisibility(View.VISIBLE);
            getSDKTitleBar().setRight(R.string.order_return_order, R.drawable.order_return_icon, 0);
        }
    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[]{
                ReturnActionConstants.RETURN_COMMIT,
        };
    }

    @Override
    protected void initListener() {
        order_logistics_BTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogisticsCreator.getLogisticsController().showLogistics(getActivity());
            }
        });
    }

    @Override
    public void onRightClicked() {
        if (mReturnApplyFlag) {
            ReturnCreator.getReturnFlow().showReturnApply(getActivity());
        } else {
            doCancelOrder(mOrder);
        }
    }

    @Override
    protected String getStatisticsPageName() {
        return "order_detail";
    }
}

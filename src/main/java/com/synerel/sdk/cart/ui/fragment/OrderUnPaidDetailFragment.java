/*
 * Detail screen for an unpaid order: on top of the base detail it shows a pay panel with the total
 * and savings, runs a countdown from the order's hourglass value, and lets the user pay now.
 * setData extends the base to fill the panel and start the ticker; when the countdown finishes,
 * orders are refreshed and the activity closes. Paying hands the current order to the controller
 * as a one-item pay list, opens the pay screen and closes this one.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.common.view.TimeTickerView;
import com.synerel.sdk.order.Order;
import com.synerel.sdk.order.OrderActionConstants;

import java.util.ArrayList;
import java.util.List;

public class OrderUnPaidDetailFragment extends OrderDetailBaseFragment {

    /**
     * 订单金额panel
     */
    protected ViewGroup order_pay_panel_LL;
    protected TextView orderPanelTotal_TV;
    protected TextView orderPanelSaved_TV;
    protected TimeTickerView orderTimeTicker_TV;

    /**
     * 立即支付
     */
    protected ViewGroup pay_commit_VG;

    protected String mOrderSn;

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_unpaid_detail;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        order_pay_panel_LL = (ViewGroup) view.findViewById(R.id.order_pay_panel_ll);
        orderPanelTotal_TV = (TextView) view.findViewById(R.id.order_panel_total_tv);
        orderPanelSaved_TV = (TextView) view.findViewById(R.id.order_panel_saved_tv);
        orderTimeTicker_TV = (TimeTickerView) view.findViewById(R.id.order_time_ticker_tv);
        pay_commit_VG = (LinearLayout) view.findViewById(R.id.pay_commit_ll);
        // This class's own receiver field is registered for the order-cancel action here and
        // unregistered in onDestroy.
        LocalBroadcasts.registerLocalReceiver(receiver, OrderActionConstants.ORDER_CANCEL_ACTION);
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        super.initData(view, savedInstanceState);
    }

    @Override
    protected void setData() {
        super.setData();
        if (mOrder != null) {
            // Kept as the number of the order currently on screen, refreshed on every setData.
            mOrderSn = mOrder.orderSn;
            if (mOrder.amounts != null) {
                Utils.setTextViewText(orderPanelTotal_TV, getString(R.string.cart_money),
                        mOrder.amounts.payTotal);
                Utils.setTextViewText(orderPanelTotal_TV, getString(R.string.cart_money),
                        mOrder.amounts.payTotal);
                Utils.setTextViewText(orderPanelSaved_TV, getString(R.string.cart_money),
                        mOrder.amounts.savingGoodsTotal);
            }
            // The hourglass string is parsed as a long; a missing or non-numeric value throws, is
            // printed, and the ticker is not started, while the listener below is still attached.
            try {
                orderTimeTicker_TV.start(Long.parseLong(mOrder.getHourglass()),
                        1, mOrder.orderSn);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            orderTimeTicker_TV.setTimerListener(new TimeTickerView.TimerListener() {

                @Override
                public void onTick(long msTick) {

                }

                @Override
                public void onFinish() {
                    // 倒计时结束
                    Order.refreshOrder(getActivity());
                    getActivity().finish();
                }
            });
        }
    }

    @Override
    protected void initListener() {

        // 立即支付
        pay_commit_VG.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                payCommit();
                // The detail screen closes right after the pay screen is requested.
                getActivity().finish();
            }
        });

        order_pay_panel_LL.setVisibility(View.VISIBLE);
    }

    public void payCommit() {
        // Fully qualified because the simple name Order is taken by the imported
        // com.synerel.sdk.order.Order used for refreshing.
        List<com.synerel.sdk.order.model.entity.Order> payOrders = new ArrayList<com.synerel.sdk.order.model.entity.Order>();
        // Takes the controller's current order at click time and makes it the only order to pay.
        payOrders.add(mController.getCurrentOrder());
        mController.setCurrentPayOrders(payOrders);
        mController.showOrderPay(getActivity());
    }

    @Override
    protected void initSDKTitleBar() {
        // set it empty
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcasts.unregisterLocalReceiver(receiver);
        // Stopping the ticker keeps its countdown from running after the fragment is gone.
        if (orderTimeTicker_TV != null) {
            orderTimeTicker_TV.stop();
        }
    }

    public void back() {}

    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    @Override
    protected String getStatisticsPageName() {
        return "order_detail";
    }
}

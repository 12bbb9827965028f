/*
 * A tab of orders waiting to be received, built on the same base fragment as the unpaid tab. It
 * supplies status code 2, a title string, an empty view with its own icon and tip, and a badge
 * count read from the app's order controller.
 */
package com.britenix.lafaso.order.ui.fragment;

import android.view.View;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.order.OrderCreator;
import com.velrara.sdk.uilib.ui.view.EmptyView;
import com.britenix.lafaso.R;
import com.britenix.lafaso.order.control.PelneRiaOrderController;

/**
 * 待收货订单
 */
public class PelneRiaOrderUnReceiveFragment extends PelneRiaOrderBaseFragment {

    @Override
    public View initEmptyView() {
        EmptyView emptyView = new EmptyView(getActivity());
        emptyView.setTextData(R.drawable.empty_icon_order_unrecive,
                R.string.empty_tip_order_unrecive);
        return emptyView;
    }

    @Override
    public int getOrderStatus() {
        return 2;
    }

    @Override
    public String getTitle() {
        return BaseApplication.getAppContext().getString(R.string.account_order_pre_receive);
    }

    @Override
    public int getDataCount() {
        // The cast relies on OrderCreator's controller being a PelneRiaOrderController, which
        // holds the count of orders waiting to be received.
        return ((PelneRiaOrderController) OrderCreator.getOrderController()).getUnReceiverNumber();
    }

}

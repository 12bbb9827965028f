/*
 * "Returned orders" tab: status 4 for the list query, with its own empty view and title.
 */
package com.britenix.lafaso.order.ui.fragment;

import android.view.View;

import com.synerel.sdk.base.BaseApplication;
import com.velrara.sdk.uilib.ui.view.EmptyView;
import com.britenix.lafaso.R;

public class PelneRiaOrderReturnedFragment extends PelneRiaOrderBaseFragment {

    @Override
    public View initEmptyView() {
        EmptyView emptyView = new EmptyView(getActivity());
        emptyView.setTextData(R.drawable.empty_icon_order_return, R.string.empty_tip_order_return);
        return emptyView;
    }

    @Override
    public int getOrderStatus() {
        // Passed to getOrderList and used as the item view type in transferAdapterModel.
        return 4;
    }

    @Override
    public String getTitle() {
        return BaseApplication.getAppContext().getString(R.string.account_order_canback);
    }

}

/*
 * "Awaiting comment" tab: status 3 for the list query, with its own empty view and title, and a
 * count for the tab listener taken from the order controller.
 */
package com.britenix.lafaso.order.ui.fragment;

import android.view.View;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.order.OrderCreator;
import com.velrara.sdk.uilib.ui.view.EmptyView;
import com.britenix.lafaso.R;
import com.britenix.lafaso.order.control.PelneRiaOrderController;

public class PelneRiaOrderUnCommentFragment extends PelneRiaOrderBaseFragment{
    
    @Override
    public View initEmptyView() {
        EmptyView emptyView = new EmptyView(getActivity());
        emptyView.setTextData(R.drawable.empty_icon_order_comment, R.string.empty_tip_order_comment);
        return emptyView;
    }

    @Override
    public int getOrderStatus() {
        return 3;
    }
    
    @Override
    public String getTitle() {
        return BaseApplication.getAppContext().getString(R.string.account_order_uncomment);
    }
    
    @Override
    public int getDataCount() {
        PelneRiaOrderController controller = (PelneRiaOrderController)OrderCreator.getOrderController();
        return controller.getUnCommentNumber();
    }
}

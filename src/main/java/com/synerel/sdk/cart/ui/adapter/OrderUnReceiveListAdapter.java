/*
 * Lists orders not yet received. transferData refills the inherited row list from the order
 * controller's unreceived orders on each refresh, and getView reuses or inflates the matching row
 * layout before the inherited setData binds it.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;

import java.util.List;

/**
 * 未收货订单列表适配器
 */
public class OrderUnReceiveListAdapter extends OrderBaseAdapter {

    protected OrderController orderController = OrderCreator.getOrderController();

    public OrderUnReceiveListAdapter(Context context) {
        OrderBaseAdapter(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_unreceive_list_item, parent, false);
        }
        setData(convertView, position);
        return convertView;
    }

    @Override
    protected void transferData() {
        List<Order> orders = OrderCreator.getOrderController().getUnReceiverOrders();
        mContentData.clear();
        // After the clear, a null result simply leaves no rows.
        if (orders != null) {
            mContentData.addAll(orders);
        }
    }
}

/*
 * Binds an order to the list row for orders not yet received: it fills the order number and wires
 * the logistics button. The click handler stores the order as the current order in the order
 * controller first, and only then calls the logistics controller's showLogistics with the view's
 * context.
 */
package com.britenix.lafaso.order.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.logistics.LogisticsCreator;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.britenix.lafaso.R;

/**
 * 订单列表未收货项
 * 
 */
public class OrderUnReceiveItemView extends OrderBaseItemView {

    public OrderUnReceiveItemView(Context context) {
        super(context);
    }

    public OrderUnReceiveItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderUnReceiveItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResId() {
        // Layout for this row. setData looks up order_sn_tv and order_logistics_btn in it, so both
        // ids must exist in this layout.
        return R.layout.order_unreceive_item;
    }

    @Override
    public void setData(final Order order) {
        super.setData(order);

        // A null order still goes through the base setData, but nothing in this method then
        // touches the number text or the button listener.
        if (order != null) {
            ((TextView) ViewHolderUtil.get(this, R.id.order_sn_tv))
                    .setText(order.orderSn);

            ((Button) ViewHolderUtil.get(this, R.id.order_logistics_btn))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The final order parameter is captured by this listener, so a click
                            // acts on the order from this bind. A later setData replaces the
                            // listener with one for the new order.
                            OrderCreator.getOrderController().setCurrentOrder(
                                    order);
                            LogisticsCreator.getLogisticsController()
                                    .showLogistics(mContext);
                        }
                    });
        }
    }
}

/*
 * Recycler adapter for order list pages that picks an order item view by view type and binds Order
 * data to it. initAdapterItem creates the view and wraps it in OrderListItemViewHolder, whose
 * setData passes each model's Order to that view.
 */
package com.britenix.lafaso.order.adapter;

import android.content.Context;
import android.view.View;

import com.synerel.sdk.order.model.entity.Order;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.BaseAdapterModel;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.CommonRecyclerViewAdapter;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.RecyclerViewAdapterItem;
import com.britenix.lafaso.order.ui.view.OrderAllItemView;
import com.britenix.lafaso.order.ui.view.OrderBaseItemView;
import com.britenix.lafaso.order.ui.view.OrderReturnedtemView;
import com.britenix.lafaso.order.ui.view.OrderUnCommentItemView;
import com.britenix.lafaso.order.ui.view.OrderUnPaidItemView;
import com.britenix.lafaso.order.ui.view.OrderUnReceiveItemView;

public class OrderListPageAdapter extends CommonRecyclerViewAdapter<BaseAdapterModel> {

    /**
     * Given to unpaid item views only at the moment they are created, so it must be set before
     * those items are built; views made earlier keep the listener they got then.
     */
    private OrderBaseItemView.OnOrderCheckListener mOrderCheckListener;

    public OrderListPageAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(int type) {
        OrderBaseItemView orderItemView;
        // 1: unpaid, 2: unreceived, 3: uncommented, 4: returned, otherwise all
        switch (type) {
            // Only the unpaid type receives the check listener; types 2 to 4 and every other value
            // get none.
            case 1:
                orderItemView = new OrderUnPaidItemView(mContext);
                orderItemView.setOrderCheckListener(mOrderCheckListener);
                break;
            case 2:
                orderItemView = new OrderUnReceiveItemView(mContext);
                break;
            case 3:
                orderItemView = new OrderUnCommentItemView(mContext);
                break;
            case 4:
                orderItemView = new OrderReturnedtemView(mContext);
                break;
            // Any type outside 1 to 4 falls back to the all-orders view.
            default:
                orderItemView = new OrderAllItemView(mContext);
                break;
        }
        return new OrderListItemViewHolder(orderItemView);
    }

    public class OrderListItemViewHolder extends RecyclerViewAdapterItem {

        public OrderListItemViewHolder(View view) {
            super(view);
        }

        @Override
        public void setData(BaseAdapterModel obj, int position) {
            // If the model's data is not an Order, nothing is bound and the view keeps whatever it
            // showed before.
            if (itemView instanceof OrderBaseItemView
                    && obj.getData() instanceof Order) {
                ((OrderBaseItemView) itemView).setData((Order) obj.getData());
            }
        }
    }

    public void setOrderCheckListener(OrderBaseItemView.OnOrderCheckListener orderCheckListener) {
        mOrderCheckListener = orderCheckListener;
    }
}

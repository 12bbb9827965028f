/*
 * Row view for orders waiting for a comment. On top of the base row, setData shows the comment
 * area only when commentFlag is "2" or "0". The area's button makes the order current and opens
 * the comment screen through the app's order controller, while any other flag hides the area.
 */
package com.britenix.lafaso.order.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.britenix.lafaso.R;
import com.britenix.lafaso.order.control.PelneRiaOrderController;

/**
 * 待评论订单item
 */
public class OrderUnCommentItemView extends OrderBaseItemView {
    public OrderUnCommentItemView(Context context) {
        super(context);
    }

    public OrderUnCommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderUnCommentItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.order_uncomment_item;
    }

    @Override
    public void setData(final Order order) {
        super.setData(order);
        if (order != null) {
            // Comparing against literals keeps a null commentFlag safe; it falls to the hidden
            // branch.
            if ("2".equals(order.commentFlag) || "0".equals(order.commentFlag)) {
                ViewHolderUtil.get(this, R.id.oredr_item_comment_ll).setVisibility(View.VISIBLE);

                ViewHolderUtil.get(this, R.id.oredr_item_comment_btn).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	// Set as current first, because enterOrderCommentDetail receives only the
                    	// context.
                    	OrderCreator.getOrderController().setCurrentOrder(order);
                        ((PelneRiaOrderController) OrderCreator.getOrderController()).enterOrderCommentDetail(mContext);
                    }
                });
            } else {
                // Hiding is needed because setData may run again on this view for an order with a
                // different flag.
                ViewHolderUtil.get(this, R.id.oredr_item_comment_ll).setVisibility(View.GONE);
            }
        }
    }

}

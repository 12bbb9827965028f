/*
 * An order row whose three constructors all defer to OrderBaseItemView and whose own only choice
 * is the order_returned_item layout.
 */
package com.britenix.lafaso.order.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.britenix.lafaso.R;

/**
 * 可退货订单item：点开订单详情申请退货
 */
public class OrderReturnedtemView extends OrderBaseItemView {
    public OrderReturnedtemView(Context context) {
        super(context);
    }

    public OrderReturnedtemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderReturnedtemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.order_returned_item;
    }
}

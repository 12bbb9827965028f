/*
 * Row view for an unpaid order. After the base fields, setData toggles the overseas icon and
 * starts a countdown from the order's hourglass value, refreshing orders through the SDK when the
 * countdown ends. It also binds a checkbox to order.isChecked. A click flips that flag and reports
 * the new state through the base check listener, which the unpaid-orders fragment uses to track
 * choices.
 */
package com.britenix.lafaso.order.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.cart.common.view.TimeTickerView;
import com.synerel.sdk.order.model.entity.Order;
import com.britenix.lafaso.R;

/**
 * 待支付订单item
 *
 */
public class OrderUnPaidItemView extends OrderBaseItemView {
	public OrderUnPaidItemView(Context context) {
		super(context);
	}

	public OrderUnPaidItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OrderUnPaidItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.order_unpaid_item;
	}

	@Override
	public void setData(final Order order) {
	    super.setData(order);
	    if (order != null) {

	        ImageView mHaiTaoIcon = ViewHolderUtil.get(this, R.id.order_haitao_icon);
	        if ("1".equals(order.isHaitaoOrder)) {
	            mHaiTaoIcon.setVisibility(View.VISIBLE);
            } else {
                mHaiTaoIcon.setVisibility(View.GONE);
            }

            final TimeTickerView orderTimeTickerView = ViewHolderUtil.get(this, R.id.order_time_ticker_tv);
            // The hourglass string is parsed as a long and passed straight to
            // TimeTickerView.start.
            orderTimeTickerView.start(Long.parseLong(order.getHourglass()));
            orderTimeTickerView.setTimerListener(new TimeTickerView.TimerListener() {

                @Override
                public void onFinish() {
                    // When the countdown ends, the SDK is asked to refresh orders using this
                    // view's context.
                    com.synerel.sdk.order.Order.refreshOrder(getContext());
                }

                @Override
                public void onTick(long millisUntilFinished) {

                }
            });

            CheckBox mOrderCheck = ViewHolderUtil.get(this, R.id.order_check);
            // State comes from the model. A click listener is used instead of a checked-change
            // listener, so this setChecked call does not report a change.
            mOrderCheck.setChecked(order.isChecked);
            mOrderCheck.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The model flag is flipped first, so the listener and later re-binds see the
                    // same state as the checkbox.
                    order.isChecked = !order.isChecked;
                    if (orderCheckListener != null) {
                        orderCheckListener.orderChecked(order.isChecked, order);
                    }
                }
            });
	    }
	}
}

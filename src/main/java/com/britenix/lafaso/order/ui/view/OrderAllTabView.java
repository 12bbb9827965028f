/*
 * Tab header for an order list that shows a title and a count badge. It inflates order_all_tabs
 * and binds both text views in initView. Count updates arrive through the IOrderTabListener
 * callback and go to setTabNumber.
 */
package com.britenix.lafaso.order.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.velrara.sdk.uilib.ui.layout.BaseRelativeLayout;
import com.britenix.lafaso.R;
import com.britenix.lafaso.order.callback.IOrderTabListener;

/**
 * 订单所有tab
 */
public class OrderAllTabView extends BaseRelativeLayout implements
        IOrderTabListener {
    private TextView tabTitle;
    private TextView tabNumber;

    public OrderAllTabView(Context context) {
        super(context);
    }

    public OrderAllTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderAllTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.order_all_tabs;
    }

    @Override
    protected void initView(Context context) {
    	// These must be bound before setTabTitle or setTabNumber is called.
    	tabTitle = (TextView) findViewById(R.id.tab_title);
    	tabNumber = (TextView) findViewById(R.id.tab_number);
    }

    @Override
    protected void initView(Context context, AttributeSet attrs) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Context context) {

    }

    public void setTabTitle(String title) {
    	tabTitle.setText(title);
    }

    public void setTabNumber(int number) {
        // Zero or a negative count hides the badge, and counts above 99 show "99". For example,
        // 150 shows "99", 7 shows "7" and 0 hides it.
        if (number > 0) {
        	tabNumber.setVisibility(View.VISIBLE);
            if (number > 99) {
            	tabNumber.setText("99");
            } else {
            	tabNumber.setText(String.valueOf(number));
            }
        } else {
        	tabNumber.setVisibility(View.GONE);
        }
    }

	@Override
	public void onNumberChanged(int num) {
    	// Count changes from the listener go through the same display rule as direct calls.
    	setTabNumber(num);
	}
}

/*
 * Extends the SDK logistics screen with tracking id, transport and expected-arrival rows. Their
 * views are bound after the base initView. On each setData call, every row is shown or hidden
 * depending on whether its logistics field is empty.
 */
package com.britenix.lafaso.order.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.logistics.model.entity.Logistics;
import com.synerel.sdk.logistics.ui.LogisticsActivity;
import com.synerel.sdk.order.model.entity.Order;
import com.britenix.lafaso.R;

public class PelneRiaLogisticsActivity extends LogisticsActivity {

	/**
	 * 物流信息名称
	 */
	TextView mExpressTV;
	
	/**
	 * 时间配送表容器
	 */
	LinearLayout orderDeliveryTime_container;
	
	/**
	 * 运输工具表容器
	 */
	LinearLayout transport_container;
	
	/**
	 * 运输工具信息名称
	 */
	TextView mTransportTV;
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		// The base runs first so its layout is in place before these views are looked up.
		super.initView(savedInstanceState);
		mExpressTV = (TextView) findViewById(R.id.express_id_txt);
		orderDeliveryTime_container = (LinearLayout) findViewById(R.id.time_delivery_table);
		transport_container = (LinearLayout) findViewById(R.id.transport_table);
		mTransportTV = (TextView) findViewById(R.id.transport_txt);
	}

	@Override
	public void setData(Order order, Logistics logistics) {
		// The base fills the shared fields first; logistics is then read directly, so it must not
		// be null.
		super.setData(order, logistics);

		/*
		 * 物流信息
		 */
		if (TextUtils.isEmpty(logistics.trackId)) {
			// GONE also removes the view from layout, so no blank space is left.
			mExpressTV.setVisibility(View.GONE);
		} else {
			mExpressTV.setVisibility(View.VISIBLE);
			mExpressTV.setText(logistics.trackId);
		}
		
		/*
		 * 运输工具信息
		 */
		if (TextUtils.isEmpty(logistics.transport)) {
			// The whole container is hidden, not just its text, so the row label goes too.
			transport_container.setVisibility(View.GONE);
		} else {
			transport_container.setVisibility(View.VISIBLE);
			mTransportTV.setText(logistics.transport);
		}
		
		/*
		 * 配送预计时间
		 */
		if (TextUtils.isEmpty(logistics.expectArriveDate)) {
			orderDeliveryTime_container.setVisibility(View.GONE);
		} else {
			orderDeliveryTime_container.setVisibility(View.VISIBLE);
			// orderDeliveryTime_TV is not declared here, so it is inherited from
			// LogisticsActivity.
			orderDeliveryTime_TV.setText(logistics.expectArriveDate);
		}
	}
}

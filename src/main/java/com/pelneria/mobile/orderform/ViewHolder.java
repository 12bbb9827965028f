/*
 * Holds package-private references to the views of one order list item, including status, order
 * number, logistics, time, payment and price views; it has no behavior of its own.
 */
package com.pelneria.mobile.orderform;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * ItemView结构
 *
 */
class ViewHolder {
	RelativeLayout guaqiReasonLayout;
	TextView orderStatus;
	TextView guaqiReason;
	TextView orderNumber;
	LinearLayout logistics;
	TextView orderTime;
	TextView paymentType;
	TextView totalPrice;
	TextView ordershouhuo;
	TextView payorreason;
	View payorreasonLine;//支付/原因上方的线
	LinearLayout layout;
}

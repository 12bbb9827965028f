/*
 * Opens the order history screen, PelneRiaOrderHistoryActivity, from the given context.
 */
package com.britenix.lafaso.order.flow;

import android.content.Context;
import android.content.Intent;

import com.britenix.lafaso.order.ui.PelneRiaOrderHistoryActivity;

public class OrderHistoryFlow {
	/**
	 * 进入历史订单页面
	 * @param context
	 */
	public void enterHistoryOrderUI(Context context) {
		context.startActivity(new Intent(context, PelneRiaOrderHistoryActivity.class));
	}
}

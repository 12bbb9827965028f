/*
 * Runs the session's normal login flow and, once its callback fires, opens the unpaid-orders list
 * only if the session then reports a logged-in user; otherwise nothing is opened.
 */
package com.britenix.lafaso.order.control;

import android.content.Context;

import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;

/**
 * 订单帮助类
 */
public class OrderUitls {

	public static void refrshAndEnterOrderUnPaidList(final Context context) {
		Session.startNormalLogin(context, new SessionCallback() {
			@Override
			public void callback(UserEntity user) {
				// Checks the session state itself rather than the user passed to the callback.
				if (Session.isLogin()) {
					OrderCreator.getOrderFlow().enterOrderUnPaidList(context);
				}
			}
		});
	}
	
}

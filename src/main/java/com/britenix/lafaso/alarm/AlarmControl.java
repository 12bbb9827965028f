/*
 * Keeps the order and cart reminder alarms in step with their data. The lazily created singleton
 * registers one local receiver for the order-refresh and cart-timer-refresh broadcasts. Each
 * broadcast recomputes the remaining time and subtracts five minutes from it. The result either
 * schedules a one-shot alarm through AlarmUtils after that delay or cancels the pending alarm.
 * Nothing is tracked until getInstance or initInstance is first called, because registration
 * happens in the constructor.
 */
package com.britenix.lafaso.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.model.entity.Order;
import com.britenix.lafaso.cart.ui.activity.ICartNoticationListener;
import com.britenix.lafaso.product.details.LogUtils;

import java.util.List;

public class AlarmControl {

	private static AlarmControl sInstance = null;

	/**
	 * 300,000 ms: the reminder is due when this much time is left.
	 */
	public static final Long FIVE_MIN_TIME = 1000 * 60 * 5L;

	public static AlarmControl getInstance() {
		initInstance();
		return sInstance;
	}

	/**
	 * Every instance registers its own receiver when built. getInstance creates one instance and
	 * reuses it afterwards.
	 */
	public AlarmControl() {
		registerLocalReceiver();
	}

	public static void initInstance() {

		if (sInstance == null) {
			sInstance = new AlarmControl();
		}
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals(OrderActionConstants.ORDERS_REFRESH_ACTION)) {
				// 订单
				// 重新设置的定时任务
				checkAlarm4Order();
			}

			if (action.equals(CartActionConstants.CART_TIMER_REFRESH)) {
				//购物车
				checkAlarm4Cart();
			}
		}

	};

	private void registerLocalReceiver() {
		LocalBroadcasts
				.registerLocalReceiver(mReceiver,
						OrderActionConstants.ORDERS_REFRESH_ACTION,CartActionConstants.CART_TIMER_REFRESH);
	}

	// ================================订单============================================

	/**
	 * 检查订单数据
	 */
	private void checkAlarm4Order() {
		
		// This ends as the longest unpaid countdown in milliseconds, or 0 when the list is null,
		// empty or holds only null orders.
		long tempTime = 0;

		OrderController orderController = OrderCreator.getOrderController();

		List<Order> orderList = orderController.getUnPaidOrders();

		if (orderList != null && orderList.size() > 0) {
			for (Order o : orderList) {
				if (o != null) {
					// 倒计时以秒为单位，换算成毫秒后取最大值
					long hourGlass = NumberUtils.getLong(o.getHourglass()) * 1000;
					if (hourGlass > tempTime) {
						tempTime = hourGlass;
					}
				}
			}
		}

		LogUtils.log("lch", "订单倒计时最长的时间：" + tempTime + "___" + tempTime / 60000
				+ "分");
		// Example: a longest countdown of 1800 s gives 1,800,000 − 300,000 = 1,500,000 ms, so the
		// alarm fires after 25 minutes. A countdown of 300 s or less, or no unpaid orders, gives 0
		// or less, and the alarm is cancelled instead.
		final long alarmTime = tempTime - FIVE_MIN_TIME;
		if (alarmTime > 0) {
			// 开启提示
			startAlarmOrder(alarmTime);
			LogUtils.log("lch",
					"订单启动提醒" + ((tempTime) / 60000)
							+ "分");
		} else {
			stopAlarmOrder();
			LogUtils.log("lch", "订单关闭提醒");
		}

	}

	private void startAlarmOrder(long alarmTime) {
		AlarmUtils.startAlarmOrder(alarmTime);
	}

	public void stopAlarmOrder() {
		AlarmUtils.stopAlarmOrder();
	}
	
	//================================购物车 ============================================
	
	/**
	 * 检查购物车数据
	 */
	private void checkAlarm4Cart() {
		// This value is used as milliseconds, with no conversion, because it is compared directly
		// with FIVE_MIN_TIME.
		long tempTime = Cart.getRemainingTime();
		
		// The same rule as for orders applies: only more than five minutes remaining schedules an
		// alarm, and anything else cancels it.
		final long alarmTime = tempTime - FIVE_MIN_TIME;
		if (alarmTime > 0) {
			// 开启提示
			startAlarmCart(alarmTime);
			LogUtils.log("lch",
					"购物车启动提醒" + ((tempTime) / 60000)
							+ "分");
		} else {
			stopAlarmCart();
			LogUtils.log("lch", "购物车关闭提醒");
		}
	}
	
	private void startAlarmCart(long alarmTime) {
		AlarmUtils.startAlarmCart(alarmTime);
	}

	public void stopAlarmCart() {
		AlarmUtils.stopAlarmCart();
	}

	// ================================= dialog ===========================
	public void show5minCartKnowDialog(Context context,
			ICartNoticationListener cartNoticationListener) {
		AlarmDialogUtils.show5minCartKnowDialog(context, cartNoticationListener);
	}

	public void show5minGoCartDialog(Context context,
			ICartNoticationListener cartNoticationListener) {
		AlarmDialogUtils
				.show5minGoCartDialog(context, cartNoticationListener);
	}

}

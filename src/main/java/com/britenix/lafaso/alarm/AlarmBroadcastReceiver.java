/*
 * Turns the order and cart reminder alarms into on-screen reminders. onReceive picks a handler by
 * intent action. Each handler first asks AppRunningUtil whether this app's task is in front. If it
 * is, the class name of the top activity decides whether to show nothing, start
 * AlarmDialogActivity with a dialog type, or (for the cart on MainActivity) send a local
 * broadcast. If it is not, AlarmDialogUtils posts a notification instead.
 */
package com.britenix.lafaso.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.sdk.app.H5PayActivity;
import com.alipay.sdk.auth.AuthActivity;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.checkout.ui.CheckoutMainActivity;
import com.synerel.sdk.order.ui.OrderUnPaidActivity;
import com.synerel.sdk.order.ui.OrderUnPaidDetailActivity;
import com.synerel.sdk.pay.ui.activity.ChangeBankCardActivity;
import com.britenix.lafaso.cart.ui.activity.PelneRiaCartMainActivity;
import com.britenix.lafaso.product.details.LogUtils;
import com.britenix.lafaso.ui.activity.MainActivity;
import com.britenix.lafaso.ui.activity.PayFailedActivity;
import com.britenix.lafaso.ui.activity.WelcomeActivity;

public class AlarmBroadcastReceiver extends BroadcastReceiver {

	/**
	 * These action strings are also the actions AlarmUtils puts on the alarm intents.
	 * ACTION_SHOW_5MIN_DIALOG_MAIN_PAGE is not matched in onReceive; handleCartReceive sends it as
	 * a local broadcast.
	 */
	public static final String ACTION_SHOW_5MIN_DIALOG_ORDER = "action_show_5min_dialog_order";
	public static final String ACTION_SHOW_5MIN_DIALOG_CART = "action_show_5min_dialog_cart";
	public static final String ACTION_SHOW_5MIN_DIALOG_MAIN_PAGE = "action_show_5min_dialog_main_page";

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		// A null or empty action is ignored, and so is any action other than the order and cart
		// ones.
		if (!TextUtils.isEmpty(action)) {
			if (intent.getAction().equals(ACTION_SHOW_5MIN_DIALOG_ORDER)) {
				handleOrderReceive(context, intent);
			} else if (intent.getAction().equals(ACTION_SHOW_5MIN_DIALOG_CART)) {
				handleCartReceive(context, intent);
			}
		}
	}

	/**
	 * Order reminder while the app is in front: the listed payment, checkout, bank-card and
	 * welcome screens get no dialog. Any other screen, MainActivity included, gets
	 * TYPE_GO_ORDER_DIALOG.
	 */
	public void handleOrderReceive(Context context, Intent intent) {
		LogUtils.log("lch", "处理订单5分钟倒计时提醒广播 ");
		if (AppRunningUtil.isRunInFront(context)) {
			String topClassName = AppRunningUtil.getTopClassName(context);

			// An empty top class name produces neither a dialog nor a notification, even though
			// the app counts as in front.
			if (!TextUtils.isEmpty(topClassName)) {

				LogUtils.log("lch", "当前最上层: topClassName :" + topClassName);

				if (topClassName.equals(OrderUnPaidActivity.class.getName())
						|| topClassName.equals(OrderUnPaidDetailActivity.class
								.getName())
						|| topClassName.equals(CheckoutMainActivity.class
								.getName())
						|| topClassName.equals(PayFailedActivity.class.getName())
						|| topClassName.equals(H5PayActivity.class.getName())
						|| topClassName.equals(AuthActivity.class.getName())
						|| topClassName.equals(ChangeBankCardActivity.class.getName())
						|| topClassName.equals(WelcomeActivity.class.getName())) {
					// 在以上界面，不需要处理
				} else {
					// 其他界面及包括主界面弹窗
					AlarmDialogActivity.startMe(context,
							AlarmDialogActivity.TYPE_GO_ORDER_DIALOG);
				}
			}

		} else {
			// This branch runs when another task is ahead of this app's, or this app has no task
			// at all.
			AlarmDialogUtils.showOrder5minNotification(context);
		}
	}

	/**
	 * Cart reminder while in front: checkout shows nothing, MainActivity gets a local broadcast,
	 * the cart page gets the acknowledge-only dialog, and any other screen gets the dialog that
	 * leads to the cart.
	 */
	public void handleCartReceive(Context context, Intent intent) {
		LogUtils.log("lch", "购物车 处理5分钟倒计时提醒广播 ");
		if (AppRunningUtil.isRunInFront(context)) {
			String topClassName = AppRunningUtil.getTopClassName(context);
			if (!TextUtils.isEmpty(topClassName)) {

				LogUtils.log("lch", "当前最上层: topClassName :" + topClassName);

				if (topClassName.equals(CheckoutMainActivity.class.getName())) {
					// 在结算的模块 不作处理
				} else if (topClassName.equals(MainActivity.class.getName())) {
					// 在主界面，发广播给MainActivity,处理弹框
					LocalBroadcasts
							.sendLocalBroadcast(ACTION_SHOW_5MIN_DIALOG_MAIN_PAGE);
				} else if (topClassName
						.equals(PelneRiaCartMainActivity.class.getName())) {
					// 在购物车界面，提醒框
					AlarmDialogActivity.startMe(context,
							AlarmDialogActivity.TYPE_CART_KNOW_DIALOG);
				} else {
					// 其他界面，弹出去购物车的提醒框
					AlarmDialogActivity.startMe(context,
							AlarmDialogActivity.TYPE_GO_CART_DIALOG);
				}
			}
		} else {
			// 发通知
			AlarmDialogUtils.showCart5minNotification(context);
		}
	}
}

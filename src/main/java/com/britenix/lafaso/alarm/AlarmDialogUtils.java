/*
 * Shows the five-minute reminders for the cart and for an unpaid order. While the app is in front
 * they are dialogs that cannot be dismissed, whose buttons report to an ICartNoticationListener.
 * While it is in the background they are notifications that open MainActivity on the cart tab or
 * on the centre tab. The two-button dialogs share showChoiceDialog, and both notifications go
 * through notify.
 */
package com.britenix.lafaso.alarm;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.britenix.lafaso.R;
import com.britenix.lafaso.cart.ui.activity.ICartNoticationListener;
import com.britenix.lafaso.common.MainActivityConfig;
import com.britenix.lafaso.ui.activity.MainActivity;

/**
 * 5分钟倒计时提醒：前台时的提示框，后台时的通知
 */
public class AlarmDialogUtils {

	/**
	 * Each id serves both as the notification id and as the PendingIntent request code, so the
	 * order and cart reminders never replace each other.
	 */
	public static final int NOTIFY_ID_ORDER = 5001;
	public static final int NOTIFY_ID_CART = 5002;

	/**
	 * 只有“知道了”一个按钮的购物车提醒
	 */
	public static void show5minCartKnowDialog(Context context, final ICartNoticationListener listener) {
		// Not cancelable, so only the button closes it; with a null listener the tap just
		// dismisses the dialog.
		new AlertDialog.Builder(context)
				.setTitle(R.string.alarm_dialog_title)
				.setMessage(R.string.alarm_cart_5min_tip)
				.setCancelable(false)
				.setPositiveButton(R.string.alarm_dialog_know, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.onClickOK();
						}
					}
				}).show();
	}

	public static void show5minGoCartDialog(Context context, ICartNoticationListener listener) {
		showChoiceDialog(context, R.string.alarm_cart_5min_tip, R.string.alarm_dialog_go_cart, listener);
	}

	public static void show5minGoOrderDialog(Context context, ICartNoticationListener listener) {
		showChoiceDialog(context, R.string.alarm_order_5min_tip, R.string.alarm_dialog_go_pay, listener);
	}

	/**
	 * text and okText are string resource ids; Cancel reports onClickCancle and the positive
	 * button reports onClickOK, each skipped when listener is null.
	 */
	private static void showChoiceDialog(Context context, int text, int okText,
			final ICartNoticationListener listener) {
		new AlertDialog.Builder(context)
				.setTitle(R.string.alarm_dialog_title)
				.setMessage(text)
				.setCancelable(false)
				.setNegativeButton(R.string.alarm_dialog_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.onClickCancle();
						}
					}
				})
				.setPositiveButton(okText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.onClickOK();
						}
					}
				}).show();
	}

	/**
	 * 应用在后台时：通知，点开进入未支付订单
	 */
	public static void showOrder5minNotification(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra(MainActivityConfig.MAIN_ACTIVITY_BAR, MainActivityConfig.BAR_CENTER);
		// This extra, together with BAR_CENTER, tells MainActivity to show the unpaid orders
		// rather than just the centre tab.
		intent.putExtra(MainActivityConfig.SHOW_UNPAY_ORDER, true);
		notify(context, NOTIFY_ID_ORDER, R.string.alarm_order_5min_tip, intent);
	}

	/**
	 * 应用在后台时：通知，点开进入购物车
	 */
	public static void showCart5minNotification(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra(MainActivityConfig.MAIN_ACTIVITY_BAR, MainActivityConfig.BAR_CART);
		notify(context, NOTIFY_ID_CART, R.string.alarm_cart_5min_tip, intent);
	}

	private static void notify(Context context, int id, int text, Intent intent) {
		// NEW_TASK lets the intent start from a non-activity context; CLEAR_TOP reuses a running
		// MainActivity instead of stacking another above it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// With UPDATE_CURRENT, a second reminder of the same kind replaces the extras of the
		// pending intent that already exists instead of keeping the old ones.
		PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// Auto-cancel removes the notification once the user taps it.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.icon_notifaction)
				.setAutoCancel(true)
				.setContentTitle(context.getString(R.string.alarm_dialog_title))
				.setContentText(context.getString(text))
				.setContentIntent(contentIntent);
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting with the same id again replaces the earlier notification of that kind rather
		// than adding a second one.
		manager.notify(id, builder.build());
	}
}

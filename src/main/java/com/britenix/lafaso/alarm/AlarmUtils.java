/*
 * Schedules and cancels the one-shot reminder alarms that deliver to AlarmBroadcastReceiver.
 * Orders and cart each use their own request code and action. That keeps their PendingIntents
 * distinct, so each alarm can be replaced or cancelled without affecting the other.
 */
package com.britenix.lafaso.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.britenix.lafaso.LeApplication;

public class AlarmUtils {

	public static void startAlarmOrder(long alarmTime) {
		startAlarm(REQUEST_CODE_ORDER, AlarmBroadcastReceiver.ACTION_SHOW_5MIN_DIALOG_ORDER, alarmTime);
	}

	public static void stopAlarmOrder() {
		stopAlaram(REQUEST_CODE_ORDER,AlarmBroadcastReceiver.ACTION_SHOW_5MIN_DIALOG_ORDER);
	}

	public static void startAlarmCart(long alarmTime) {
		startAlarm(REQUEST_CODE_CART,AlarmBroadcastReceiver.ACTION_SHOW_5MIN_DIALOG_CART,alarmTime);
	}

	public static void stopAlarmCart() {
		stopAlaram(REQUEST_CODE_CART,AlarmBroadcastReceiver.ACTION_SHOW_5MIN_DIALOG_CART);
	}

	/**
	 * FLAG_CANCEL_CURRENT drops any earlier matching PendingIntent, so a new call replaces the
	 * previous alarm rather than adding a second one. alarmTime is a delay on the elapsed-realtime
	 * clock, which keeps counting during sleep, and the WAKEUP type wakes the device when the
	 * alarm is due.
	 */
	private static void startAlarm(int requestCode, String action,long alarmTime) {
		final Context context = LeApplication.getAppContext();
		Intent intent = new Intent(context, AlarmBroadcastReceiver.class);
		intent.setAction(action);
		PendingIntent pendIntent = PendingIntent.getBroadcast(context, requestCode,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);
		final long triggerAtTime = SystemClock.elapsedRealtime() + alarmTime;
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pendIntent);
	}

	/**
	 * The intent uses the same component, action and request code as in startAlarm, so it matches
	 * that PendingIntent and cancel removes its alarm.
	 */
	private static void stopAlaram(int pendingId, String action) {
		final Context context = LeApplication.getAppContext();
		final Intent intent = new Intent(context, AlarmBroadcastReceiver.class);
		intent.setAction(action);
		final PendingIntent pendIntent = PendingIntent.getBroadcast(context,
				pendingId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pendIntent);
	}

	public static final int REQUEST_CODE_ORDER = 1;
	public static final int REQUEST_CODE_CART = 2 << 3; // 16
	
}

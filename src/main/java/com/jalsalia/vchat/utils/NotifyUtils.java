/*
 * Posts, cancels and sounds chat notifications. popNotify and cancelAll share one fixed
 * notification id, so each new notification replaces the previous one and cancelAll removes it.
 * sound plays a raw resource once while holding transient audio focus, and screenOn briefly wakes
 * the screen.
 */
package com.jalsalia.vchat.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.PowerManager;

import com.jalsalia.vchat.R;
import com.jalsalia.vchat.app.ChatActivity;

/**
 * Notification工具类
 *
 */
public class NotifyUtils {
	
	/**
	 * Fixed id shared by popNotify and cancelAll.
	 */
	private final static int id=6500;
	/**
	 * 推送Notify
	 * @param context
	 * @param msg
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public static void popNotify(Context context,CharSequence msg){
		NotificationManager nm=(android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent=new Intent(context,ChatActivity.class); 
		// Tapping opens ChatActivity; FLAG_CANCEL_CURRENT cancels any earlier pending intent with
		// request code 99 so the newest one is used.
		PendingIntent pendingIntent=PendingIntent.getActivity(context, 99, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		try {
			// The app icon and label come from the package's own ApplicationInfo; if that lookup
			// fails, the exception is printed and nothing is posted.
			PackageManager pkgM=context.getPackageManager();
			ApplicationInfo aInfo=pkgM.getApplicationInfo(context.getPackageName(), 0);
			Notification notification=null;
			// Below API 16 the legacy constructor and setLatestEventInfo are used; from 16 on,
			// Notification.Builder sets the same icon, ticker, title, text and tap intent.
			if (Build.VERSION.SDK_INT < 16) {
				notification = (new Notification(aInfo.icon, msg, System.currentTimeMillis())); 
				notification.setLatestEventInfo(context, pkgM.getApplicationLabel(aInfo), msg, pendingIntent);
			} else {
				notification =new Notification.Builder(context)
				.setTicker(msg).setSmallIcon(aInfo.icon).
				setContentIntent(pendingIntent).setContentTitle(pkgM.getApplicationLabel(aInfo)).
				setContentText(msg).build();
			}
			nm.notify(id, notification);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 取消Notify
	 * @param context
	 */
	public static void cancelAll(Context context){
		NotificationManager nm=(android.app.NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(id);
	}
	/**
	 * 提示音
	 * @param context 
	 */
	public static void sound(Context context){
		final AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int result = am.requestAudioFocus(null, Integer.MIN_VALUE, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK); 
		// Playback starts only when the focus request returns 1, the granted result; both
		// listeners release the player and give focus back when playback ends or fails.
		if (result==1) {
			MediaPlayer mp = MediaPlayer.create(context, R.raw.sound);
			mp.setLooping(false);
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
					am.abandonAudioFocus(null);
				} 
			}); 
			mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(final MediaPlayer mp,final int what,final int extra) {
					mp.release();
					am.abandonAudioFocus(null); 
					return false;
				}
			});
			mp.start();
		}
	}
	public static void screenOn(Context context,String tag){
		PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
		@SuppressWarnings("deprecation")
		final PowerManager.WakeLock mWakelock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK|PowerManager.ACQUIRE_CAUSES_WAKEUP,tag );
		// ACQUIRE_CAUSES_WAKEUP turns the screen on as the lock is acquired; releasing it at once
		// means no lock is held after the method returns.
		mWakelock.acquire();
		mWakelock.release();
	}
	
}

/*
 * Vibrates the device once for 10 milliseconds through the system vibrator service.
 */
package com.jalsalia.vchat.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * 震动类
 *
 */
public class VibraUtils {
	/**
	 * 震动函数
	 * @param context
	 */
	public static void vibra(Context context){
		Vibrator vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(10);
	}
	
}

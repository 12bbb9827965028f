/*
 * Small payment helpers: a Unix timestamp in seconds, a random 16-character nonce, and a toast.
 */
package com.galsavo.paycommonutils;

import android.content.Context;
import android.widget.Toast;

import java.util.Random;

public class PayCommonUtils {
	
	/**
	 * 获取时间戳（秒）
	 */
	public static long getTimeStamp() {
		return System.currentTimeMillis() / 1000L;
	}
	
	/**
	 * Each of the 16 characters is drawn independently from 62 letters and digits, with a fresh
	 * Random each time.
	 */
	public static String getNoncestr16() {
		String rawString = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		String out_string = "";
		for (int i = 0; i < 16; i++) {
			Random rd = new Random();
			out_string += rawString.charAt(rd.nextInt(rawString.length()));
		}
		return out_string;
	}
	
	/**
	 * 显示提示信息
	 * @param showMsg 要显示的信息
	 * @param isLong 是否显示长时间提示
	 */
	public static void showToast(Context context, String showMsg, boolean isLong) {
		Toast.makeText(context, showMsg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
	
}

/*
 * Formats millisecond timestamps with SimpleDateFormat in the device's default locale and time
 * zone, and both fixed-pattern helpers delegate to formatDate.
 */
package com.galsavo.paycommonutils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	public static String formatDate (String format, long time) {
		String s = "";
		
		Date d = new Date(time);
		
		// An invalid pattern is swallowed here, so the caller gets an empty string instead of an
		// exception.
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
			s = formatter.format(d);
		} catch (Exception e) {
		}
		
		return s;
	}

	
	/**
	 * 转换时间格式
	 * @param time 要转换的时间
	 * @return yyyy-MM-dd HH:mm:ss
	 */
	public static String simpleFormatDate(long time) {
		return formatDate("yyyy-MM-dd HH:mm:ss", time);
	}
	
	/**
	 * 格式类似：20140208144958
	 * <br>用法：baiduFormatDate(System.currentTimeMillis());
	 * @param time
	 * @return 20140208144958
	 */
	public static String baiduFormatDate(long time) {
		return formatDate("yyyyMMddHHmmss", time);
	}
}

/*
 * Formats the current time or a given time with fixed SimpleDateFormat patterns, and computes the
 * milliseconds between two "yyyy-MM-dd HH:mm:ss" strings. Each call builds its own formatter,
 * which uses the default locale and time zone.
 */
package com.pelneria.mobile.commons.bi.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UTime {
	
	/**
	 * 获取当前时间 2012-11-15 15:00:00
	 */
	public static String getCurrentTimeString() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * 格式化指定毫秒时间 2012-10-12 12:00:00
	 */
	public static String getYYMMDDHHMMSS(long time) {
		// format(Object) accepts the boxed long because DateFormat treats a Number as epoch
		// milliseconds.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
	}

	/**
	 * 根据开始时间 与 结束时间 字符串（2012-11-11 11：00：00）获得时长（毫秒），解析失败返回空字符串
	 * 
	 * @param startTime
	 * @param endTime
	 */
	public static String getRunTimeString(String startTime, String endTime) {
		// Both strings must match this pattern. A parse failure or null input is swallowed and
		// gives "". Example: 10:00:00 and 10:01:30 on the same day give "90000", and an end before
		// the start gives a negative value.
		SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String runTime = "";
		try {
			Date start = myFormat.parse(startTime);
			Date end = myFormat.parse(endTime);
			runTime = (end.getTime() - start.getTime()) + "";
		} catch (Exception e) {
		}
		return runTime;
	}

	/**
	 * 获取当前日期 2012-11-15
	 */
	public static String getYYMMDDString() {

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(new Date());
	}
	
	/**
	 * A null Long makes DateFormat.format(Object) throw IllegalArgumentException; the other Long
	 * overloads below behave the same.
	 */
	public static String getYYMMDDString(Long date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}
	
	public static String getYYMMDDString(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}
	
	public static String getHHMMString(Long date) {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		return format.format(date);
	}
	
	public static String getMDHMString(Long date) {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
		return format.format(date);
	}
	
	public static String getMDHMSString(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
		return format.format(date);
	}
	
	public static String getYMDHMSString(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		return format.format(date);
	}
	
}

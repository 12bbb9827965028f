/*
 * Shared constants for the BI code: byte sizes, time factors, network labels, charset and HTTP
 * method names, and SimpleDateFormat patterns.
 */
package com.pelneria.mobile.commons.bi.utils;

public class Constants {

	// 换行符
	public static final String CRLF = System.getProperty("line.separator");

	// 基础类型
	public static final int KB = 1024;
	public static final int MB = (1024 * 1024);
	public static final int SECOND = 60;
	public static final int MINUTE = 60;
	public static final int HOUR = 24;
	public static final int MS = 1000;
	/**
	 * Product of the four factors: 60 × 60 × 24 × 1000 = 86,400,000 ms, which stays well inside
	 * int range.
	 */
	public static final int ONE_DAY_MS = SECOND * MINUTE * HOUR * MS;

	// 网络类型
	public static final String WIFI = "wifi";
	public static final String GPRS = "3G/GPRS";
	public static final String ZGLT = "中国联通";
	public static final String ZGYD = "中国移动";
	public static final String ZGDX = "中国电信";

	// 编码字符集
	public static final String GB2312 = "gb2312";
	public static final String GBK = "gbk";
	public static final String UTF8 = "utf-8";

	// 请求策略
	public static final String GET = "GET";
	public static final String POST = "POST";

	// 时间格式
	public static final String YMDHMS = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Patterns without separators: YMDHMS2 yields 14 digits and MDHMS yields 10, which suits
	 * compact identifiers.
	 */
	public static final String YMDHMS2 = "yyyyMMddHHmmss";
	public static final String YMD = "yyyy-MM-dd";
	public static final String HM = "HH:mm";
	public static final String MDHMS = "MMddHHmmss";
	public static final String MDHM= "MM-dd HH:mm";

}

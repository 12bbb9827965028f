/*
 * Shared constants: string keys, reason and connection-status codes, two date formats, URL
 * fragments, a cache directory name and action names.
 */
package com.jalsalia.vchat.utils;

import java.text.SimpleDateFormat;

public class Constant {
	public static final int HB_PERIOD = 1000;
	public static final int HB_PERIOD_LINKED = 3000;

	public static final String PRODUCTID = "PRODUCTID";
	public static final String TO_VENDOR = "TO_VENDOR";
	public static final String BRAND_STORE_SN = "BRAND_STORE_SN";
	public static final String SCHEDULEID = "SCHEDULEID";
	public static final String QUEUECODE = "QUEUECODE";
	/**
	 * The key's value is "PAGE_ORIGIN", not the constant's name, so code that uses raw strings
	 * must use that value.
	 */
	public static final String SOURCE_PAGE = "PAGE_ORIGIN";
	public static final String SOURCE_CHANNEL = "SOURCE_CHANNEL";
	public static final String SCHEDULE_VENDORNUM = "SCHEDULE_VENDORNUM";
	public static final String SCHEDULE_ISONSALE = "SCHEDULE_ISONSALE";

	public static final String LOGINACCOUNTNUM = "LOGINACCOUNTNUM";
	public static final String LOGINACCOUNTNAME = "LOGINACCOUNTNAME";
	public static final String USERTOKEN = "USERTOKEN";

	public static final String ORDER_BEAN = "ORDERBEAN";

	public static final String CSNAME = "CSNAME";

	public static final String FLAG = "FLAG";

	/**
	 * Reason codes are strings: "1" to "3" here, and REASON_SELF is "0".
	 */
	public static final String REASON_KF_OFFLINE = "1";
	public static final String REASON_FORCE_OFFLINE = "2";
	public static final String REASON_TRANSFER = "3";

	public static final String REASON_SELF = "0";

	/**
	 * Status codes run from "0" to "6". ChatOpenHelper's STATUS_ codes reuse "0" to "2" with other
	 * meanings, so compare against the right class.
	 */
	public static final String STATUS_IDLE = "0";
	public static final String STATUS_INQUEUE = "1";
	public static final String STATUS_LINKED = "2";
	public static final String STATUS_DISCONN = "3";
	public static final String STATUS_OFFNOW = "4";
	public static final String STATUS_OFFLINE = "5";
	public static final String STATUS_NOTCS = "6";

	public static final String EVALUATE_FLAG = "1";

	public static final String ACSCONTENT = "ACSCONTENT";
	public static final String ACSQSID = "ACSQSID";

	/**
	 * Both formats use the default locale and time zone, and TIMELABEL_FORMAT drops the seconds.
	 */
	public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final SimpleDateFormat TIMELABEL_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/**
	 * These fragments have no scheme, so a full URL can contain them but never equals them.
	 */
	public final static String BACK_URL = "web.example/back";
	public final static String ARTIFICIAL_SERVICE = "web.example/WebChat/chat/wapchat_key.jsp";
	public final static String ARTIFICIAL_SERVICE2 = "web.example/WebChat/chat/wapchat_member.jsp";
	public final static String JUMP2APP_URL = "pushmarketing.example";

	/**
	 * The leading slash lets this be appended directly to a directory path.
	 */
	public static final String APP_CACHE_DIRNAME = "/webcache"; // 网页缓存目录;

	public static final String ACTION_LOGOUT = "com.achievo.jalsalia.account.logout";
	public static final String ACTION_RELEASE = "com.jalsalia.vchat.release";
	
}

/*
 * Wraps one private SharedPreferences file in static getters and setters for app settings. These
 * include the first-use flag, the cart count, shipping and payment choices, navigation data and a
 * Sina Weibo token. A single instance is created when the class loads and holds the file handle,
 * and every static method reads or edits through it. Typed put methods write with apply, so later
 * reads see a value at once while the disk write finishes in the background. notFirstUse uses
 * commit instead.
 */
package com.pelneria.mobile.commons.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.log.LFLog;

public class PreferUtils {

	private static final String PREFERNAME = "pelneria_prefer";
	private static final String PREFER_ISFIRSTUSE = "isfirstuse";
	/**
	 * Private mode keeps the file readable only by this app.
	 */
	private static final int PREFER_MODE = Context.MODE_PRIVATE;
	private static final String LOADPAGEVERSION = "loadpageversion";

	private static final String PREFER_ADIMGURL = "adimgurl";
	private static final String PREFER_ADIMGVALIDATETIME = "adimgvalidatetime";
	private static final String PREFER_ADIMGID = "adimgid";
	private static final String PREFER_SHOPCARNUM = "shopcarnum";
	private static final String PREFER_SHIPPINGMETHOD = "shippingMethod";
	private static final String PREFER_SHIPPINGINFOID = "shippingInfoId";
	private static String PREFER_RECEIVE_ADDR = "receive_address";

	private static final String PREFER_PAYINFOPAYMENTID = "payInfoPayMentId";
	private static final String PREFER_PAYINFOISPOS = "payInfoIsPos";

	/**
	 * Built during class initialization, so DataServer.getLFApplication() must already return a
	 * usable application the first time any method here runs.
	 */
	private static PreferUtils pu = new PreferUtils();
	/**
	 * File handle shared by every static method through pu.
	 */
	private SharedPreferences sp = null;

	private static String NAVIGATION_INFO = "navigation_info";

	private static String NAVIGATION_INFO_FIRST = "navigation_info_first";
	private static String SINA_WEIBO_TOKEN = "sina_token";
	private static String SINA_WEIBO_EXPIRES_IN = "expires_in";

	public PreferUtils() {
		sp = DataServer.getLFApplication().getSharedPreferences(PREFERNAME,
				PREFER_MODE);
	}

	public static String getFileName() {
		return PREFERNAME;
	}

	/**
	 * Defaults to true, so a fresh install reports first use until notFirstUse stores false.
	 */
	public static boolean isFirstUse() {
		SharedPreferences sp = pu.sp;
		return sp.getBoolean(PREFER_ISFIRSTUSE, true);
	}

	public static void notFirstUse() {
		SharedPreferences sp = pu.sp;
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(PREFER_ISFIRSTUSE, false);
		// commit writes synchronously, so the flag is on disk before this method returns.
		editor.commit();
	}

	// 得到sharedPreferences
	public static SharedPreferences getSharedPreferences() {
		return pu.sp;
	}

	// 存入string
	public static void putString(String key, String strValue) {
		SharedPreferences.Editor editor = pu.sp.edit();
		editor.putString(key, strValue);
		// apply updates the in-memory values at once and writes to disk asynchronously.
		editor.apply();
	}

	// 得到string
	public static String getString(String key) {
		// Absent keys read as the empty string rather than null.
		return pu.sp.getString(key, "");
	}

	public static String getString(String key, String defaultvalue) {
		return pu.sp.getString(key, defaultvalue);
	}

	// 得到int
	public static int getInt(String key, int defaultvalue) {
		return pu.sp.getInt(key, defaultvalue);
	}

	// 存入int
	public static void putInt(String key, int value) {
		SharedPreferences.Editor editor = pu.sp.edit();
		editor.putInt(key, value);
		editor.apply();
	}

	// 得到long
	public static long getLong(String key, long defaultvalue) {
		return pu.sp.getLong(key, defaultvalue);
	}

	// 存入long
	public static void putLong(String key, long value) {
		SharedPreferences.Editor editor = pu.sp.edit();
		editor.putLong(key, value);
		editor.apply();
	}

	// 得到boolean
	public static boolean getBoolean(String key, boolean defaultvalue) {
		return pu.sp.getBoolean(key, defaultvalue);
	}

	// 存入boolean
	public static void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = pu.sp.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

	public static int getLoadPageVersion() {
		return getInt(LOADPAGEVERSION, 304);
	}

	public static int getAdImageID() {
		return getInt(PREFER_ADIMGID, 0);
	}

	public static String getAdimgUrl() {
		return getString(PREFER_ADIMGURL);
	}

	public static long getAdAvalidateTime() {
		return getLong(PREFER_ADIMGVALIDATETIME, 0);
	}

	public static void setShopCarNUm(int num) {
		putInt(PREFER_SHOPCARNUM, num);
	}

	public static int getShopCarNUm() {
		return getInt(PREFER_SHOPCARNUM, 0);
	}

	public static void setLoadPageVersion(int shopcartVersion) {
		putInt(LOADPAGEVERSION, shopcartVersion);
	}

	public static void setShippingMethod(String shippingMethod) {
		putString(PREFER_SHIPPINGMETHOD, shippingMethod);
	}

	public static String getShippingMethod() {
		return getString(PREFER_SHIPPINGMETHOD, "");

	}

	/**
	 * Shares its key with savesshippingInfo; reads return 0 until one of them stores a value.
	 */
	public static void setshippingInfoId(long shippingInfoId) {
		putLong(PREFER_SHIPPINGINFOID, shippingInfoId);

	}

	public static long getshippingInfoId() {
		return getLong(PREFER_SHIPPINGINFOID, 0);
	}

	/**
	 * Shares its key with savesshippingInfo, so either path updates the same stored address.
	 */
	public static void setReceiveAddr(String addr) {
		putString(PREFER_RECEIVE_ADDR, addr);
	}

	public static String getReceiveAddr() {
		return getString(PREFER_RECEIVE_ADDR, "");
	}

	/**
	 * Both values go through one editor, so they are applied together rather than as two separate
	 * writes.
	 */
	public static void savesshippingInfo(long shippingInfoId, String address) {
		SharedPreferences.Editor spe = pu.sp.edit();
		spe.putLong(PREFER_SHIPPINGINFOID, shippingInfoId);
		spe.putString(PREFER_RECEIVE_ADDR, address);
		spe.apply();
	}

	/**
	 * Payment id and isPos are stored as a pair in one edit. getPayMentId and getPayIsPos read
	 * them back, returning -20 and 0 when nothing was saved.
	 */
	public static void savesPayInfo(int paymentId, int isPos) {
		SharedPreferences.Editor spe = pu.sp.edit();
		spe.putInt(PREFER_PAYINFOPAYMENTID, paymentId);
		spe.putInt(PREFER_PAYINFOISPOS, isPos);
		spe.apply();
	}

	public static int getPayMentId() {
		return getInt(PREFER_PAYINFOPAYMENTID, -20);
	}

	public static int getPayIsPos() {
		return getInt(PREFER_PAYINFOISPOS, 0);
	}

	public static void saveNavigationInfo(String navigationInfo) {
		putString(NAVIGATION_INFO, navigationInfo);
	}

	public static String getNavigationInfo() {
		return getString(NAVIGATION_INFO);
	}

	public static void setNavigationInfoFirst(String navigationInfo) {
		putString(NAVIGATION_INFO_FIRST, navigationInfo);
	}

	public static String getNavigationInfoFirst() {
		return getString(NAVIGATION_INFO_FIRST);
	}

	/**
	 * The token and the expiry are written by two separate apply calls, and only the expiry is
	 * logged.
	 */
	public static void saveSinaAccessToken(String access_token,
			String expires_in) {
		putString(SINA_WEIBO_TOKEN, access_token);
		putString(SINA_WEIBO_EXPIRES_IN, expires_in);
		LFLog.error("access_token saved : expires_in="
				+ expires_in);
	}

	public static String getSinaAccessToken() {
		return getString(SINA_WEIBO_TOKEN);
	}

	public static String getSinaExpiresIn() {
		return getString(SINA_WEIBO_EXPIRES_IN);
	}

	/**
	 * Uses the literal key "cityversion"; reads return 0 until a version is stored.
	 */
	public static void setAddressManagerDBVersion(int version) {
		putInt("cityversion", version);
	}

	public static int getAddressManagerDBVersion() {
		return getInt("cityversion", 0);
	}

}

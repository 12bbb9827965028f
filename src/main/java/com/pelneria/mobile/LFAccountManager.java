/*
 * Keeps the signed-in user's data as strings in one private preferences file. Every getter reads
 * through get, which answers "" for a missing key. Every setter writes through put, which stores
 * null as "". Callers therefore never get null back, and "not set" looks the same as "set to
 * empty". The file is reached through DataServer's application, so nothing here works before that
 * has been set.
 */
package com.pelneria.mobile;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelneria.mobile.commons.data.DataServer;

/**
 * The signed-in user of the old generation and what goes with it (session, region, GPS city,
 * Alipay wallet login), kept in the application's preferences.
 */
public class LFAccountManager {
	/**
	 * Flags are stored as "1" and "0". Only an exact "1" counts as set, so any other value, ""
	 * included, reads as off.
	 */
	public static final String VALUE_LOGIN = "1";
	public static final String VALUE_LOGOFF = "0";
	public static final String VALUE_DO_REMEMBER = "1";
	public static final String VALUE_NOT_REMEMBER = "0";

	private static final String PREFS = "lf_account";
	private static final String KEY_USER_ID = "userId";
	private static final String KEY_USER_SIGN = "userSign";
	private static final String KEY_USER_NAME = "userName";
	private static final String KEY_LOGIN = "login";
	private static final String KEY_REMEMBER = "remember";
	private static final String KEY_SESSION_ID = "sessionId";
	private static final String KEY_USER_LOCAL = "userLocal";
	private static final String KEY_GPS_ADDRESS = "gpsAddress";
	private static final String KEY_WALLET_TOKEN = "alipayWalletToken";
	private static final String KEY_WALLET_SOURCE = "alipayWalletSource";

	/**
	 * Looked up on every call; Android returns the same SharedPreferences object for one name, so
	 * this costs only a lookup.
	 */
	private static SharedPreferences prefs() {
		return DataServer.getLFApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static String get(String key) {
		return prefs().getString(key, "");
	}

	private static void put(String key, String value) {
		// apply updates the in-memory values at once and writes to disk in the background, so a
		// get right after this sees the new value.
		prefs().edit().putString(key, value == null ? "" : value).apply();
	}

	public static void saveAccountInfo(String userId, String userSign) {
		put(KEY_USER_ID, userId);
		put(KEY_USER_SIGN, userSign);
	}

	public static void saveAccountInfo(String userId, String userSign, String userName) {
		// Each put is its own apply, so id, sign and name are not saved as one unit.
		saveAccountInfo(userId, userSign);
		put(KEY_USER_NAME, userName);
	}

	public static String getUserId() {
		return get(KEY_USER_ID);
	}

	public static String getUserSign() {
		return get(KEY_USER_SIGN);
	}

	public static String getUserName() {
		return get(KEY_USER_NAME);
	}

	public static void setLogin(String value) {
		put(KEY_LOGIN, value);
	}

	/** Signed in, and with a user id to show for it. */
	public static boolean hasLogin() {
		// Example: login "1" with userId "" gives false, and login "1" with userId "42" gives
		// true.
		return VALUE_LOGIN.equals(get(KEY_LOGIN)) && get(KEY_USER_ID).length() > 0;
	}

	public static void setRemember(String value) {
		put(KEY_REMEMBER, value);
	}

	public static boolean checkRemember() {
		return VALUE_DO_REMEMBER.equals(get(KEY_REMEMBER));
	}

	public static String getSessionId() {
		return get(KEY_SESSION_ID);
	}

	public static void setSessionId(String sessionId) {
		put(KEY_SESSION_ID, sessionId);
	}

	/** The region the user chose (a name of R.array.city); "" until one is chosen. */
	public static String getUserLocal() {
		return get(KEY_USER_LOCAL);
	}

	public static void setUserLocal(String userLocal) {
		put(KEY_USER_LOCAL, userLocal);
	}

	public static String getGpsAddress() {
		return get(KEY_GPS_ADDRESS);
	}

	public static void setGpsAddress(String gpsAddress) {
		put(KEY_GPS_ADDRESS, gpsAddress);
	}

	public static String getAlipayWalletToken() {
		return get(KEY_WALLET_TOKEN);
	}

	public static void setAlipayWalletToken(String token) {
		put(KEY_WALLET_TOKEN, token);
	}

	public static String getAlipayWalletSource() {
		return get(KEY_WALLET_SOURCE);
	}

	public static void setAlipayWalletSource(String source) {
		put(KEY_WALLET_SOURCE, source);
	}
}

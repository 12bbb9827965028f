/*
 * Keeps the app's switchable endpoint URLs and logging flags in one private preferences store, and
 * rewrites request URLs against them. One eagerly created instance holds the SharedPreferences
 * handle, and every static accessor goes through it. Writes are committed synchronously, and each
 * named getter falls back to its built-in default when its key was never stored. mergeCfgUrl uses
 * these values: only while the stored open flag is true does it swap the default hosts for the
 * stored overrides.
 */
package com.pelneria.mobile.cfg;

import abs.URLSwitch;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.commons.crash.CrashHandler;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.log.LFLog;

public class CfgPreferUtils {

	private SharedPreferences prefs = null;
	
	// config
	private static final String PREFERNAME = "cfg_pelneria_prefer";
	/**
	 * Base for the preference keys below: each key is the decimal string of this number plus an
	 * offset, e.g. 74565 + 1 gives "74566" for the server URL, so changing the base or an offset
	 * leaves earlier stored values unreachable.
	 */
	private static final int _ID = 74565;
	/**
	 * Created during class initialization, so the first call to any static method opens the
	 * preferences through the application returned by DataServer.getLFApplication().
	 */
	private static CfgPreferUtils instance = new CfgPreferUtils();

	private static final String PF_KET_SERVER_URL = String.valueOf(_ID + 1);
	private static final String PF_KET_SERVER_URL_DEFAULT = URLSwitch.SERVERURL;

	private static final String PF_KET_HTML5_URL = String.valueOf(_ID + 2);
	private static final String PF_KET_HTML5_URL_DEFAULT = URLSwitch.H5URL;
	
	private static final String PF_KET_SECKILL_URL = String.valueOf(_ID + 3);
	private static final String PF_KET_SECKILL_URL_DEFAULT = URLSwitch.SECKILLURL;
	private static final String PF_KET_SEARCH_URL = String.valueOf(_ID + 4);
	private static final String PF_KET_SEARCH_URL_DEFAULT = "http://search.shop.example/";
	
	private static final String PF_KET_BI_URL = String.valueOf(_ID + 5);
	private static final String PF_KET_BI_URL_DEFAULT = LFProperty.BI_POST_URL;
	
	private static final String PF_KET_CRASH_URL = String.valueOf(_ID + 6);
	private static final String PF_KET_CRASH_URL_DEFAULT = CrashHandler.POST_URL;

	// 打开http网络请求参数地址的修改，开关，所有的merge urls的地方
	private static final String PF_KET_CFG_OPEN = String.valueOf(_ID + 7);
	private static final boolean PF_KET_CFG_OPEN_DEFAULT = false;
	private static final String PF_KET_CFG_LOG_SET = String.valueOf(_ID + 8);
	/**
	 * Copied when this class is initialized, so later changes to LFLog.SHOWLOG do not alter this
	 * default.
	 */
	private static final boolean PF_KET_CFG_LOG_SET_DEFAULT = LFLog.SHOWLOG;

	private static final String PF_KET_CFG_LOG_FILE_SET = String.valueOf(_ID + 9);
	private static final boolean PF_KET_CFG_LOG_FILE_SET_DEFAULT = false;

	private static final String PF_KET_CFG_LOG_FORCE_SET = String.valueOf(_ID + 10);
	private static final boolean PF_KET_CFG_LOG_FORCE_SET_DEFAULT = false;


	private CfgPreferUtils() {
		prefs = DataServer.getLFApplication().getSharedPreferences(PREFERNAME,
				Context.MODE_PRIVATE);
	}

	public static void clear() {
		SharedPreferences.Editor editor = instance.prefs.edit();
		// Removes every key, so all getters return their defaults afterwards, which also turns the
		// URL override switch back off.
		editor.clear();
		editor.commit();
	}

	public static void putString(String key, String value) {
		SharedPreferences.Editor editor = instance.prefs.edit();
		editor.putString(key, value);
		// commit writes on the calling thread before returning; its success result is not checked
		// here or in the other put methods.
		editor.commit();
	}

	public static String getString(String key) {
		return instance.prefs.getString(key, "");
	}

	public static String getString(String key, String defaultvalue) {
		return instance.prefs.getString(key, defaultvalue);
	}

	public static int getInt(String key, int defaultvalue) {
		return instance.prefs.getInt(key, defaultvalue);
	}

	public static void putInt(String key, int value) {
		SharedPreferences.Editor editor = instance.prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static long getLong(String key, long defaultvalue) {
		return instance.prefs.getLong(key, defaultvalue);
	}

	public static void putLong(String key, long value) {
		SharedPreferences.Editor editor = instance.prefs.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public static boolean getBoolean(String key, boolean defaultvalue) {
		return instance.prefs.getBoolean(key, defaultvalue);
	}

	public static void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = instance.prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/* ******* base url ******** */
	public static void setServerUrl(String url) {
		// The string is stored as given, and getServerUrl returns it even while the override
		// switch is off; only mergeCfgUrl consults that switch.
		putString(PF_KET_SERVER_URL, url);
	}

	public static String getServerUrl() {
		return getString(PF_KET_SERVER_URL, PF_KET_SERVER_URL_DEFAULT);
	}
	
	public static void setHtml5Url(String url) {
		putString(PF_KET_HTML5_URL, url);
	}

	public static String getHtml5Url() {
		return getString(PF_KET_HTML5_URL, PF_KET_HTML5_URL_DEFAULT);
	}
	
	public static void setSeckillUrl(String url) {
		putString(PF_KET_SECKILL_URL, url);
	}

	public static String getSeckillUrl() {
		return getString(PF_KET_SECKILL_URL, PF_KET_SECKILL_URL_DEFAULT);
	}
	
	public static void setSearchUrl(String url) {
		putString(PF_KET_SEARCH_URL, url);
	}

	public static String getSearchUrl() {
		return getString(PF_KET_SEARCH_URL, PF_KET_SEARCH_URL_DEFAULT);
	}
	
	public static void setBiUrl(String url) {
		putString(PF_KET_BI_URL, url);
	}

	public static String getBiUrl() {
		return getString(PF_KET_BI_URL, PF_KET_BI_URL_DEFAULT);
	}
	
	public static void setCrashUrl(String url) {
		putString(PF_KET_CRASH_URL, url);
	}

	public static String getCrashUrl() {
		return getString(PF_KET_CRASH_URL, PF_KET_CRASH_URL_DEFAULT);
	}
	
	/*
	 * 是否启动URL的修改
	 * **/
	public static void setCfgOpen(Boolean open) {
		putBoolean(PF_KET_CFG_OPEN, open);
	}

	public static boolean getCfgOpen() {
		return getBoolean(PF_KET_CFG_OPEN, PF_KET_CFG_OPEN_DEFAULT);
	}
	
	/*
	 * 是否启动LOG
	 * **/
	public static void setCfgLog(Boolean open) {
		putBoolean(PF_KET_CFG_LOG_SET, open);
	}

	public static boolean getCfgLog() {
		return getBoolean(PF_KET_CFG_LOG_SET, PF_KET_CFG_LOG_SET_DEFAULT);
	}
	
	/*
	 * 是否启动LOG写入文件
	 * **/
	public static void setCfgLogFile(Boolean open) {
		putBoolean(PF_KET_CFG_LOG_FILE_SET, open);
	}

	public static boolean getCfgLogFile() {
		return getBoolean(PF_KET_CFG_LOG_FILE_SET, PF_KET_CFG_LOG_FILE_SET_DEFAULT);
	}
	
	/*
	 * 是否强制启动LOG
	 * **/
	public static void setCfgLogForce(Boolean open) {
		putBoolean(PF_KET_CFG_LOG_FORCE_SET, open);
	}

	public static boolean getCfgLogForce() {
		return getBoolean(PF_KET_CFG_LOG_FORCE_SET, PF_KET_CFG_LOG_FORCE_SET_DEFAULT);
	}

	/**
	 * Returns str unchanged when the switch is off or no rule matches. Rules are tried in order
	 * and the first match wins, so exact search and seckill URLs are checked before the HTML5 and
	 * server prefix rules.
	 */
	public static String mergeCfgUrl(String str){
		if(getCfgOpen()){
			// The prefixes are the built-in defaults, not the stored values, so only URLs that
			// still point at the default hosts get rewritten.
			String server = PF_KET_SERVER_URL_DEFAULT;
			String h5 = PF_KET_HTML5_URL_DEFAULT;

			if (PF_KET_SEARCH_URL_DEFAULT.equals(str)) {
				str = getSearchUrl();
			}else if(PF_KET_SECKILL_URL_DEFAULT.equals(str)){
				str = getSeckillUrl();
			}else if(str.startsWith(h5) && str.endsWith(".php")){
				// After the startsWith check this holds only when str equals the prefix exactly,
				// and then the whole stored URL replaces it.
				if (h5.length() >= str.length()) {
					str = getHtml5Url();
				}else{
					str = str.substring(h5.length());
					str = getHtml5Url() + str;
				}
			}else if(str.startsWith(server)){
				if (server.length() >= str.length()) {
					str = getServerUrl();
				}else{
					str = str.substring(server.length());
					str = getServerUrl() + str;
				}
			}
		}

		return str;
	}

}

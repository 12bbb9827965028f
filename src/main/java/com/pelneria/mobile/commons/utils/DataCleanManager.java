/*
 * Deletes the app's data from its storage locations: internal cache, databases, the shared
 * preferences file, the files directory, external cache and a caller-given path. Each deletion
 * except one is delegated to IOUtils.delete. Most calls pass the crash handler file name and
 * PelneRiaBI.CACHE_FILENAME as extra arguments next to the target.
 */
package com.pelneria.mobile.commons.utils;

import android.content.Context;
import android.os.Environment;

import com.pelneria.mobile.commons.bi.PelneRiaBI;
import com.pelneria.mobile.commons.crash.CrashHandler;

import java.io.File;

public class DataCleanManager {

	public static boolean isCleanWebViewCache = false;
	
	/**
	 * 清理内部缓存
	 * 
	 * @param context
	 */
	public static void cleanInternalCache(Context context) {
		IOUtils.delete(context.getCacheDir(), CrashHandler.CrashFileName,PelneRiaBI.CACHE_FILENAME);
	}

	/**
	 * 清理数据库缓存
	 * 
	 * @param context
	 */
	public static void cleanDatabases(Context context) {

		// Passes the whole databases directory path under dataDir, with no extra file names.
		IOUtils.delete(context.getApplicationInfo().dataDir + "/databases");
	}

	/**
	 * 清除SharedPreference
	 * 
	 * @param context
	 */
	public static void cleanSharedPreference(Context context) {
		// Only the PreferUtils file name with ".xml" is passed with the shared_prefs directory.
		IOUtils.delete(context.getApplicationInfo().dataDir + "/shared_prefs/", PreferUtils.getFileName() + ".xml");
	}

	public static void cleanDatabaseByName(Context context, String dbName) {
		// Goes through the platform's Context.deleteDatabase instead of IOUtils, removing the
		// database by name.
		context.deleteDatabase(dbName);
	}

	/**
	 * 清除/data/data/com.xxx.xxx/files
	 * 
	 * @param context
	 */
	public static void cleanFiles(Context context) {

		IOUtils.delete(context.getFilesDir(), CrashHandler.CrashFileName,PelneRiaBI.CACHE_FILENAME);
	}

	/**
	 * 清除外部缓存 /mnt/sdcard/Android/data/<package_name>/cache/
	 * 
	 * @param context
	 */
	public static void cleanExternalCache(Context context) {

		// The external cache is cleared only when storage is in the MEDIA_MOUNTED state; otherwise
		// nothing happens.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			IOUtils.delete(context.getExternalCacheDir(), CrashHandler.CrashFileName,PelneRiaBI.CACHE_FILENAME);
		}
	}

	/**
	 * 清除自定义目录下的文件
	 * 
	 * @param filePath
	 */
	public static void cleanCustomCache(String filePath) {

		IOUtils.delete(new File(filePath), CrashHandler.CrashFileName,PelneRiaBI.CACHE_FILENAME);
	}

}

/*
 * Static settings read by the logging code: the directory that holds the daily log files and how
 * many of those files to keep.
 */
package com.velrara.sdk.userlog;

import android.os.Environment;

import com.synerel.sdk.base.BaseApplication;

import java.io.File;

/**
 * 配置类
 */

public class Config {

	public static String TOKEN = "YOUR_LOG_TOKEN";

	//日志缓存目录
	public static String mSDCardPath = Environment.getExternalStorageDirectory() + File.separator + "examplestore" + File.separator + BaseApplication.getAppContext().getPackageName() + File.separator + "log" + File.separator;
	/**
	 * Number of newest daily files checkAndClearCache keeps; with 9 files present, the 2 oldest
	 * are deleted.
	 */
	public static int mCacheDay = 7;
}

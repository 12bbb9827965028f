/*
 * Sets up crash capture at app start: reads the app_name string resource and the version name from
 * Tools, and passes them with the application context to the CrashHandler singleton's init, which
 * installs it as the default uncaught-exception handler.
 */
package com.pelneria.mobile.commons.crash;

import android.app.Application;
import android.content.Context;

import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.utils.Tools;
import com.britenix.lafaso.R;

public class LFCrashLogManager {
	/**
	 * 初始化LFCrashLogManager 用于捕获异常退出的日志记录
	 * @param app
	 */
	public static void init(Application app) {
		//发送前初始化
		LFLog.log("rong", "lfcrashlogmanager init");
		Context appContxt = app.getApplicationContext();
		//获取应用名称
		String an = app.getString(R.string.app_name);
		//获取版本号
		String av = Tools.getVersionName();
		//crash 数据统计
		CrashHandler.getInstance().init(appContxt, an, av);
	}
}

/*
 * Uses ActivityManager.getRunningTasks to report whether this app's task is first in the
 * running-task list and which activity class is on top. AlarmBroadcastReceiver combines the two to
 * choose between a dialog and a notification.
 */
package com.britenix.lafaso.alarm;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;

import java.util.List;

public class AppRunningUtil {
	
	/**
	 * Returns the list index of the first task whose base activity belongs to this package, or -1
	 * when there is none.
	 */
	private static int getAppRunningCode(Context context){
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> appProcesses = activityManager
				.getRunningTasks(Integer.MAX_VALUE);
		int count = appProcesses.size();
		for (int i = 0; i < count; i++) {
			RunningTaskInfo appProcess = appProcesses.get(i);
			if (appProcess.baseActivity.getPackageName().equals(
					context.getPackageName())) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * 判断自己运行是否在前台
	 */
    public static boolean isRunInFront(Context context){
        int code = getAppRunningCode(context);
        // Only index 0, the front task, counts as running in front.
        if(code==0){
        	return true;
        }
		return false;
    }
    
    /**
     * 获取当前最前端的Activity
     */
    public static String getTopClassName(Context context) {
    	ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> appProcesses = manager
				.getRunningTasks(Integer.MAX_VALUE);
		// This is the top activity of the front task, which may belong to another app, so callers
		// compare it against this app's class names.
		RunningTaskInfo info = appProcesses.get(0);
		if (info != null && info.topActivity != null) {
			return info.topActivity.getClassName();
		}
		return "";
    }
}

/*
 * Wraps the Bugly CrashReport SDK: config builds a user strategy with channel and version, starts
 * crash reporting, then tags reports with a user id, while the other helpers forward caught
 * throwables.
 */
package com.jalsalia.bugly;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

public class TencentBuglyUtil {
    public static void config(Context application,
                               String appId,
                               String buglyUserId,String appChannel,String version,boolean isDebugModel) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
        strategy.setAppChannel(appChannel);
        strategy.setAppVersion(version);
        // Report delay is in milliseconds, so reporting starts 5 seconds after init; native crash
        // monitoring is switched off.
        strategy.setAppReportDelay(5000);
        strategy.setEnableNativeCrashMonitor(false);
        CrashReport.initCrashReport(application,appId,isDebugModel,strategy);
        setUserId(buglyUserId);
    }

    public static void setUserId(String userId){
        CrashReport.setUserId(userId);
    }

    public static void test(){
        CrashReport.postCatchedException(new RuntimeException("tencentBugly-test"));
    }

    public static void postException(Throwable throwable){
        CrashReport.postCatchedException(throwable);
    }
}

/*
 * Stand-in for Umeng's analytics agent, an outside analytics service. The served AAR's classes fail
 * bytecode verification on this JVM host, so the older screens' session calls land here and are sent
 * nowhere.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void setDebugMode(boolean debug) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}

/*
 * Application base that stores itself in a static field when constructed, so getAppContext can
 * return the instance from anywhere, and lazily builds a Handler on the main looper. onCreate
 * preloads AsyncTask and then installs the SDK crash handler; killProcess ends the current
 * process.
 */
package com.synerel.sdk.base;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.support.multidex.MultiDexApplication;

import com.synerel.sdk.base.exception.SDKCrashHandler;

public class BaseApplication extends MultiDexApplication {
    public static final String FOREGROUND_ACTION = "foreground_action";
    public static final String FOREGROUND_EXTRA = "foreground";

    private static Handler sHandler;
    private static Application sApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // The one-argument Class.forName also runs the class's static initialization, here on
            // the thread calling onCreate; any error from it is ignored.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable exc) {
        }
        SDKCrashHandler.getInstance().init(this);
    }

    public static Handler getHandler() {
        checkHandler();

        return sHandler;
    }

    /**
     * @throws RuntimeException if the app does not extend BaseApplication
     */
    public static Application getAppContext() {
        // Throws until a BaseApplication has been constructed, since only the constructor sets
        // sApplication.
        checkNull(sApplication);

        return sApplication;
    }

    private static void checkNull(Object obj) {
        if (obj == null) {
            throw new RuntimeException("check whether the app has a Application "
                    + "class extends BaseApplication ? or forget to invoke super class's constructor first!");
        }
    }

    private static void checkHandler() {
        if (sHandler == null) {
            // Created on first request and bound to the main looper, so work posted through it
            // runs on the main thread whichever thread called getHandler.
            sHandler = new Handler(Looper.getMainLooper());
        }
    }

    public BaseApplication() {
        sApplication = this;
    }

	/**
	 * kill the current process
	 */
	public static void killProcess() {
		Process.killProcess(Process.myPid());
	}
}

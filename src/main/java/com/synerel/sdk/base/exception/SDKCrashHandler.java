/*
 * A single handler, installed by init as the process's default uncaught exception handler. It logs
 * each crash with the thread and package name, then hands it to the handler that was installed
 * before.
 */
package com.synerel.sdk.base.exception;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常处理：记下异常后交给原来的处理器。
 */
public class SDKCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "SDKCrashHandler";
    private static final SDKCrashHandler sInstance = new SDKCrashHandler();

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    private SDKCrashHandler() {
    }

    public static SDKCrashHandler getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Calling init again keeps the saved handler, since saving this one would make
        // uncaughtException call itself without end.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in " + thread.getName() + " (" + mContext.getPackageName() + ")", ex);
        // With no earlier handler, logging is all that happens.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}

/*
 * Runs background ProvityRunnable work on a fixed-size pool whose waiting queue is ordered by
 * priority, and hands Runnables to the main thread through one lazily made Handler.
 */
package com.synerel.sdk.utils_lib.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 后台任务线程池（按 ProvityRunnable 的优先级排队）与主线程调度。
 */
public class ThreadPoolUtil {

    /**
     * At least two threads; a four-core device gets four.
     */
    private static final int POOL_SIZE = Math.max(2, Runtime.getRuntime().availableProcessors());

    private static final AtomicInteger sCount = new AtomicInteger(1);

    /**
     * Core and maximum sizes match, so the pool never grows past POOL_SIZE; tasks wait in the
     * PriorityBlockingQueue only while every thread is busy, and while there they must be
     * Comparable.
     */
    private static final ThreadPoolExecutor sExecutor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE,
            30, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    // Numbering starts at 1, so the first thread is sdk-pool-1; daemon threads do
                    // not keep the process alive.
                    Thread t = new Thread(r, "sdk-pool-" + sCount.getAndIncrement());
                    t.setDaemon(true);
                    return t;
                }
            });

    static {
        // Lets even core threads stop after 30 idle seconds.
        sExecutor.allowCoreThreadTimeOut(true);
    }

    private static Handler sMainHandler;

    private static synchronized Handler getMainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    public static void execute(ProvityRunnable runnable) {
        if (runnable != null) {
            sExecutor.execute(runnable);
        }
    }

    /**
     * Runs at once when called on the main thread, otherwise posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (runnable == null)
            return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }

    /**
     * Always posts, even on the main thread, so the task runs no sooner than delayMillis.
     */
    public static void runOnUiThread(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            getMainHandler().postDelayed(runnable, delayMillis);
        }
    }
}

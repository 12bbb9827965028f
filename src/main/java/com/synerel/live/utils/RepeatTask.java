/*
 * Runs one shared five-second tick on a background HandlerThread and passes it on to registered
 * listeners. getInstance builds the singleton, and its constructor starts the thread and prepares
 * a runnable that reposts itself. start schedules the first tick; each run notifies the listeners
 * and then schedules the next one. Listeners are held through weak references keyed by their
 * hashCode, and add, remove and notify all synchronize on the instance. onDestroy stops the thread
 * and clears the singleton, so a later getInstance creates a fresh one.
 */
package com.synerel.live.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.util.SparseArray;

import java.lang.ref.WeakReference;

/**
 * 统一处理定时任务
 */
public class RepeatTask {

    private static final long REPEAT_INTERVAL = 5 * 1000; // 定时任务的时间间隔, 5s
    private static RepeatTask instance;

    private Handler mRepeatHandler;
    private Runnable mRepeatRunnable;
    private boolean isStarted = false;
    private HandlerThread mHandlerThread;
    /**
     * Keyed by listener hashCode. An entry whose listener has been garbage-collected stays here
     * until it is removed, and notify skips it.
     */
    private SparseArray<WeakReference<RepeatTaskListener>> mTaskListeners;

    public interface RepeatTaskListener {
        void onTick();
    }

    private RepeatTask() {
        init();
    }

    public synchronized static RepeatTask getInstance() {
        if (instance == null) {
            instance = new RepeatTask();
        }
        return instance;
    }

    private void init() {
        mTaskListeners = new SparseArray<>();
        mHandlerThread = new HandlerThread("Live_" + this.getClass().getSimpleName(),
                Process.THREAD_PRIORITY_BACKGROUND);
        mHandlerThread.start();
        Looper mLooper = mHandlerThread.getLooper();
        // getLooper returns null only when the thread is no longer alive; in that case the main
        // looper runs the ticks instead.
        if (mLooper == null) {
            mLooper = Looper.getMainLooper();
        }
        mRepeatHandler = new Handler(mLooper);
        mRepeatRunnable = new Runnable() {
            @Override
            public void run() {
                notifyListeners();
                // Reposting after notifying makes each interval five seconds plus however long the
                // listeners take.
                mRepeatHandler.postDelayed(this, REPEAT_INTERVAL);
            }
        };
    }

    public void start() {
        // Repeated calls post nothing more, so only one chain of ticks runs per instance.
        if (!isStarted) {
            mRepeatHandler.postDelayed(mRepeatRunnable, REPEAT_INTERVAL);
        }
        isStarted = true;
    }

    public void onDestroy() {
        if (mRepeatHandler != null && mRepeatRunnable != null) {
            mRepeatHandler.removeCallbacksAndMessages(null);
        }
        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }

        mHandlerThread = null;
        mRepeatHandler = null;
        mRepeatRunnable = null;
        isStarted = false;
        if(mTaskListeners != null) mTaskListeners.clear();
        mTaskListeners = null;

        // After this the old object has no handler and no listener array, so callers must get a
        // new instance through getInstance rather than reuse it.
        instance = null;
        isStarted = false;
    }

    public synchronized void addListener(RepeatTaskListener listener) {
        if (null != listener) {
            // Adding the same listener again, or any listener with an equal hashCode, is ignored.
            if (mTaskListeners.get(listener.hashCode()) == null) {
                mTaskListeners.append(listener.hashCode(), new WeakReference<RepeatTaskListener>(listener));
            }
        }
    }

    public synchronized void removeListener(RepeatTaskListener listener) {
        if (null != listener) {
            mTaskListeners.remove(listener.hashCode());
        }
    }

    private synchronized void notifyListeners() {
        if (mTaskListeners != null && mTaskListeners.size() > 0) {
            for (int i = 0; i < mTaskListeners.size(); i++) {
                WeakReference<RepeatTaskListener> reference = mTaskListeners.valueAt(i);
                RepeatTaskListener listner = reference.get();
                if (listner != null) {
                    listner.onTick();
                }
            }
        }
    }
}

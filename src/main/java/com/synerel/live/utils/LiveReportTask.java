/*
 * Reports live room statistics while a live runs. start() builds a background HandlerThread whose
 * handler repeats a check every five seconds. When CurLiveInfo reports dirty data, a report job
 * runs on the thread pool: it sends member and admire counts to the server and broadcasts a 257
 * update message to the room group. Server replies feed weights back into CurLiveInfo and call
 * setUpdated. onDestroy runs one last report and tears everything down, after which start() builds
 * a fresh set.
 */
package com.synerel.live.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.google.gson.Gson;
import com.synerel.live.controllers.RadioLiveCreator;
import com.synerel.live.model.entity.CurLiveInfo;
import com.synerel.live.model.entity.LiveReportInfo;
import com.synerel.live.model.entity.LiveUpdateMsg;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.utils_lib.thread.ProvityRunnable;
import com.synerel.sdk.utils_lib.thread.ThreadPoolUtil;

public class LiveReportTask {
    /**
     * Delay between dirty checks, in milliseconds.
     */
    private final static long REPORT_INTERVAL = 5 * 1000L;

    private static LiveReportTask instance;

    public static synchronized LiveReportTask getInstance() {
        if (instance == null) {
            instance = new LiveReportTask();
        }
        return instance;
    }

    private LiveReportTask() {
    }

    private boolean isStarted;
    private HandlerThread mHandlerThread;
    private Handler mRepeatHandler;
    private Runnable mRepeatRunnable;
    private ProvityRunnable mReportTask;

    private void init() {
        isStarted = false;
        mHandlerThread = new HandlerThread(LiveReportTask.class.getSimpleName(),
                android.os.Process.THREAD_PRIORITY_DEFAULT);
        mHandlerThread.start();
        Looper looper = mHandlerThread.getLooper();
        // Falls back to the main looper if the thread yields none, in which case the checks run on
        // the UI thread.
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        mRepeatHandler = new Handler(looper);
        mRepeatRunnable = new Runnable() {
            @Override
            public void run() {
                // The check runs on the handler's looper, while the network work is handed to
                // ThreadPoolUtil.
                if (CurLiveInfo.isDataDirty()) {
                    if (mReportTask != null) {
                        ThreadPoolUtil.execute(mReportTask);
                    }
                }
                if (mRepeatHandler != null) {
                    // Reschedules itself, and stops only when onDestroy removes pending callbacks
                    // and clears the handler.
                    mRepeatHandler.postDelayed(this, REPORT_INTERVAL);
                }
            }
        };
        /**
         * 统计任务
         */
        mReportTask = new ProvityRunnable() {

            private VipAPICallback updateLiveCallback;

            @Override
            public void job() {
                updateLiveInfo();
            }

            private void updateLiveInfo() {
                // The callback is built once per task instance and reused across reports.
                if (updateLiveCallback == null) {
                    updateLiveCallback = new VipAPICallback() {
                        @Override
                        public void onSuccess(Object data) {
                            super.onSuccess(data);
                            if (data != null && data instanceof LiveReportInfo) {
                                LiveReportInfo reportInfo = (LiveReportInfo) data;
                                CurLiveInfo.setWeight(reportInfo.weight);
                                CurLiveInfo.setAdmireWeight(reportInfo.admireWeight);
                                CurLiveInfo.setUpdated();
                            }

                        }

                        @Override
                        public void onFailed(VipAPIStatus vipAPIStatus) {
                            super.onFailed(vipAPIStatus);
                            // Failure also calls setUpdated, so it is treated like success apart
                            // from the weights.
                            CurLiveInfo.setUpdated();
                        }
                    };
                }
                RadioLiveCreator.getRadioLiveController().reportLiveInfo(CurLiveInfo.getGroupId(),
                        CurLiveInfo.getMembers(), CurLiveInfo.getAdmires(), updateLiveCallback);
                LiveUpdateMsg liveUpdateMsg = new LiveUpdateMsg();
                liveUpdateMsg.hotCount = CurLiveInfo.getAdmires();
                liveUpdateMsg.watchCount = CurLiveInfo.getMembers();
                liveUpdateMsg.rawLikeCount = CurLiveInfo.getRawLikeCount();
                // Broadcasts to the room in the format handleCustomMsg parses under action 257.
                LiveIMUtil.sendGroupMessage(257, new Gson().toJson(liveUpdateMsg),null);
            }
        };
    }

    public synchronized void start() {
        // Repeated calls while running do nothing.
        if (!isStarted) {
            init();
            // Posts immediately, so the first check runs at once rather than after five seconds.
            mRepeatHandler.post(mRepeatRunnable);
        }
        isStarted = true;
    }

    public synchronized void onDestroy() {
        if (mReportTask != null) {
            // The final report is queued before teardown, whatever the dirty state.
            ThreadPoolUtil.execute(mReportTask);
        }
        if (mRepeatHandler != null && mRepeatRunnable != null) {
            mRepeatHandler.removeCallbacks(mRepeatRunnable);
        }
        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }
        // Fields are cleared so the next start builds a fresh thread, handler and task.
        mHandlerThread = null;
        mRepeatHandler = null;
        mRepeatRunnable = null;
        mReportTask = null;
        isStarted = false;
    }

}

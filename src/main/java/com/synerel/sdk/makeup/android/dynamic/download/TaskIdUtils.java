/*
 * Derives a short task id from a URL: the 16 characters at indices 8 to 23 of the string
 * MD5.digest2Str returns for it. An empty or null URL yields invalid_id.
 */
package com.synerel.sdk.makeup.android.dynamic.download;

import android.text.TextUtils;

import com.synerel.sdk.makeup.base.codec.MD5;

public class TaskIdUtils {
    public static final String INVALID_TASK_ID = "invalid_id";
    public static String getDownloadTaskId(String url) {
        if(TextUtils.isEmpty(url)) {
            return INVALID_TASK_ID;
        }
        String taskId;
        taskId = MD5.digest2Str(url).substring(8,24);
        return taskId;
    }
}

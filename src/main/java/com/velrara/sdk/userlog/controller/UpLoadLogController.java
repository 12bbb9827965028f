/*
 * Gathers the log folder into one zip and hands it to UpLoadLogManager with a seconds timestamp, a
 * hash of Config.TOKEN joined to that timestamp, and a JSON of app and device details. API failure
 * reports pass straight through to the manager. One shared instance is created lazily under the
 * class lock. When no log file is found or zipping fails, the callback gets CODE_NO_LOG and
 * nothing is sent.
 */
package com.velrara.sdk.userlog.controller;

import android.os.Build;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.statistics.util.Md5Util;
import com.velrara.sdk.userlog.Config;
import com.velrara.sdk.userlog.UserLogManager;
import com.velrara.sdk.userlog.manager.UpLoadLogManager;
import com.velrara.sdk.userlog.model.request.ApiLogParam;
import com.velrara.sdk.userlog.model.request.UploadLogParam;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 日志上传：把日志目录里的日志文件打成一个zip，连同客户端信息交给UpLoadLogManager上传；
 * 接口失败日志直接上报。
 */
public class UpLoadLogController {

    /** 日志目录为空时回调的错误码 */
    public static final int CODE_NO_LOG = -1;

    private static UpLoadLogController mUpLoadLogController;

    private UpLoadLogController() {
    }

    /**
     * synchronized so two first calls on different threads cannot create two instances.
     */
    public static synchronized UpLoadLogController getUpLoadLogController() {
        if (mUpLoadLogController == null) {
            mUpLoadLogController = new UpLoadLogController();
        }
        return mUpLoadLogController;
    }

    public void upload(String appName, String versionName, String buildNumber, String channel, VipAPICallback callback) {
        // Taken in milliseconds before zipping and passed on to the manager along with the
        // request.
        long start = System.currentTimeMillis();
        // Zipping runs on the calling thread.
        File zip = zipLogs();
        if (zip == null) {
            if (callback != null) {
                // The callback is optional; a null one just means the failure goes unreported.
                callback.onFailed(new VipAPIStatus(CODE_NO_LOG, "没有可上传的日志"));
            }
            return;
        }
        UploadLogParam param = new UploadLogParam();
        // Timestamp in seconds. The same value is joined to the token for auth_code, so both come
        // from this one reading.
        param.timestamp = System.currentTimeMillis() / 1000;
        param.auth_code = Md5Util.makeMd5Sum((Config.TOKEN + param.timestamp).getBytes());
        param.logfile = zip;
        JSONObject info = new JSONObject();
        try {
            info.put("app_name", appName);
            info.put("version_name", versionName);
            info.put("build_number", buildNumber);
            info.put("channel", channel);
            info.put("os_version", Build.VERSION.RELEASE);
            info.put("model", Build.MODEL);
        } catch (JSONException e) {
            // A failed put stops filling the JSON, but the fields put before it are still sent and
            // the upload still goes ahead.
            e.printStackTrace();
        }
        param.client_info = info.toString();
        UpLoadLogManager.getUpLoadLogManager().upload(param, start, callback);
    }

    public void uploadRequestLog(ApiLogParam param) {
        UpLoadLogManager.getUpLoadLogManager().uploadRequestLog(param);
    }

    /** The log files of the log folder in one zip in the cache folder; null when there is none. */
    private File zipLogs() {
        // listFiles gives null when the folder is missing or cannot be read, and that is treated
        // as having no logs.
        File[] logs = new File(Config.mSDCardPath).listFiles();
        if (logs == null) {
            return null;
        }
        // Fixed name in the cache folder, so each call overwrites the archive left by the previous
        // one.
        File zip = new File(BaseApplication.getAppContext().getCacheDir(), "userlog.zip");
        int count = 0;
        try {
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
            try {
                byte[] buffer = new byte[8192];
                for (File log : logs) {
                    // Only plain files ending in UserLogManager.FILE_SUB are packed; subfolders
                    // and other files are skipped.
                    if (!log.isFile() || !log.getName().endsWith(UserLogManager.FILE_SUB)) {
                        continue;
                    }
                    // Entries take the bare file name, so the archive is flat.
                    out.putNextEntry(new ZipEntry(log.getName()));
                    InputStream in = new FileInputStream(log);
                    try {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        // Each log file is closed even when copying it fails.
                        in.close();
                    }
                    out.closeEntry();
                    count++;
                }
            } finally {
                // Closing the zip stream also writes the archive's central directory, so it is
                // done even after a failure.
                out.close();
            }
        } catch (IOException e) {
            // Any read or write failure drops the whole archive, and the caller sees it as no
            // logs.
            e.printStackTrace();
            return null;
        }
        // A folder with no matching file still leaves an empty archive on disk but returns null.
        return count > 0 ? zip : null;
    }
}

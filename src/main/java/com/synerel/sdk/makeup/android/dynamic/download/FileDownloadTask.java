/*
 * Downloads one URL into a local file on a ThreadPool worker, resuming a partial file with an HTTP
 * Range request, then optionally checks its MD5 and registers it with the configured cache
 * manager. Tasks are kept in a static map keyed by an id derived from the URL, so getInstance
 * hands back the same task for the same URL. run never calls listeners directly: it posts
 * progress, completion and error messages to mHandler, which delivers them on the handler's
 * thread. Errors other than cache and HTTP-status failures are retried by calling startDownload
 * again after a growing delay, until the retry count exceeds the configured limit.
 */
package com.synerel.sdk.makeup.android.dynamic.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.synerel.sdk.makeup.android.dynamic.cache.CacheManager;
import com.synerel.sdk.makeup.android.dynamic.cache.FileMeta;
import com.synerel.sdk.makeup.android.dynamic.download.connect.FileDownloadUrlConnection;
import com.synerel.sdk.makeup.android.dynamic.download.connect.IFileDownloadConnection;
import com.synerel.sdk.makeup.android.dynamic.download.exceptions.FileDownloadCacheException;
import com.synerel.sdk.makeup.android.dynamic.download.exceptions.FileDownloadHttpConnectException;
import com.synerel.sdk.makeup.android.dynamic.download.exceptions.FileDownloadNotFoundException;
import com.synerel.sdk.makeup.android.dynamic.download.threadtask.ThreadPool;
import com.synerel.sdk.makeup.base.io.FileUtils;
import com.synerel.sdk.makeup.base.io.IOUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/***
 * 下载文件管理缓存对象
 *  1. 支持断点续传
 *  2. 支持缓存管理
 */
public class FileDownloadTask implements BaseDownloadTask, Runnable {
    public static final String TAG = FileDownloadTask.class.getSimpleName();

    /**
     * Bundle keys under which the two sizes travel from the download thread to the handler.
     */
    private static final String FILE_SIZE_LOCAL = "fileSizeLocal";
    private static final String FILE_SIZE_REMOTE = "fileSizeRemote";

    /**
     * Message codes for mHandler; stopDownload removes queued messages by these codes.
     */
    private static final int MSG_PROGRESS = 3;
    private static final int MSG_COMPLETED = 4;
    private static final int MSG_ERROR = 5;

    /**
     * Static, so one monitor is shared by every task rather than one per instance.
     */
    private static final Object taskLock = new Object();

    /**
     * FileDownloadTask对象缓存
     */
    private static Map<String, FileDownloadTask> mTaskMap = new HashMap<>();

    /**
     * FileDownloadTask配置对象
     */
    private FileDownloadConfiguration fileDownloadConfiguration;


    /**
     * 是否停止
     */
    private boolean bStop = false;

    /**
     * 是否运行中
     */
    private boolean isRunning = false;

    /**
     * FileDownload任务唯一Id
     */
    private String taskId;

    /**
     * 文件下载连接
     */
    private IFileDownloadConnection connection;

    /**
     * 网络错误重试计数
     */
    private AtomicInteger mRetryCount = new AtomicInteger(-1);

    /**
     * 下载回调Handler用于更新进度
     */
    private Handler mHandler = new Handler() {
        // Runs on the looper of the thread that constructed this task, because the Handler is
        // created without a looper argument. Every listener callback is made from here.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_COMPLETED:
                case MSG_PROGRESS:
                    // Progress and completion carry the same two sizes, so both cases read the
                    // bundle filled by wrapperFileSizeMessage.
                    Bundle bundle = msg.getData();
                    long fileSizeLocal = bundle.getLong(FILE_SIZE_LOCAL);
                    long fileSizeRomote = bundle.getLong(FILE_SIZE_REMOTE);
                    //进度更新或者完成时，回调
                    for (IDownloadListener listener : mListeners) {
                        if (msg.what == MSG_PROGRESS) {
                            listener.onProgress(fileSizeLocal, fileSizeRomote);
                        } else if (msg.what == MSG_COMPLETED) {
                            listener.onCompleted(fileSizeLocal, fileSizeRomote);
                        }
                    }
                    break;
                case MSG_ERROR:
                    //error回调
                    bStop = true;
                    final Exception e = (Exception) msg.obj;
                    // Drops progress, completion and error messages still queued, so listeners
                    // hear nothing stale after this error.
                    stopDownload();
                    // Cache failures and HTTP-status failures go straight to listeners without a
                    // retry. This includes the 404 that run reports for a non-positive content
                    // length.
                    if (e instanceof FileDownloadCacheException) {
                        //文件缓存失败，作为整体失败
                        for (IDownloadListener listener : mListeners) {
                            listener.onError(e);
                        }
                    } else if (e instanceof FileDownloadHttpConnectException) {
                        //如果是http请求返回没有成功，直接返回
                        for (IDownloadListener listener : mListeners) {
                            listener.onError(e);
                        }
                    } else {
                        // mRetryCount is 0 after the first start and grows by one on each restart.
                        // With 5 retries and 500 ms spacing, the delays for counts 0 to 5 are 500,
                        // 1000 and so on up to 3000 ms, and the failure at count 6 reaches
                        // listeners, so there are at most six retries after the first attempt.
                        if (mRetryCount.intValue() <= fileDownloadConfiguration.getRetryNumbers()) {
                            // Scheduled as a Runnable, which the removeMessages calls in
                            // stopDownload do not cancel.
                            mHandler.postDelayed(new Runnable() {
                                public void run() {
                                    try {
                                        bStop = false;
                                        startDownload();
                                    } catch (Exception e1) {
                                        e.printStackTrace();
                                        stopDownload();
                                        for (IDownloadListener listener : mListeners) {
                                            listener.onError(e);
                                        }
                                    }
                                }
                            }, (mRetryCount.intValue() + 1) * fileDownloadConfiguration.getRetryDuration());
                        } else {
                            // The retry budget is spent, so the last error is handed to every
                            // listener.
                            for (IDownloadListener listener : mListeners) {
                                listener.onError(e);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 注册监听器
     */
    private List<IDownloadListener> mListeners = new ArrayList<>();

    /**
     * 获取FileDownloadTask
     * @param configuration
     * @return FileDownloadTask 对象
     * @throws Exception
     */
    public static FileDownloadTask getInstance(FileDownloadConfiguration configuration) throws Exception {
        // Throws NullPointerException at once for a missing configuration, URL or storage path.
        if (configuration == null) {
            throw new NullPointerException("configuration must be nonull");
        }
        if (TextUtils.isEmpty(configuration.getOriginUrl()) || TextUtils.isEmpty(configuration.getStoragePath())) {
            throw new NullPointerException("FileDownloadConfiguration must set url and storagepath");
        }
        String taskId = TaskIdUtils.getDownloadTaskId(configuration.getOriginUrl());
        FileDownloadTask downloadTask;
        // An existing task for the same URL is returned as it is. The configuration passed now is
        // not applied, so the path, MD5 and retry settings of the first caller stay in effect.
        if (mTaskMap.containsKey(taskId)) {
            downloadTask = mTaskMap.get(taskId);
        } else {
            downloadTask = new FileDownloadTask(taskId);
            downloadTask.setFileDownloadConfiguration(configuration);
            mTaskMap.put(taskId, downloadTask);
        }
        return downloadTask;
    }

    /**
     * 通过taskId获取FileDownloadTask
     * @param taskId
     * @return
     */
    public static FileDownloadTask getInstance(String taskId) {
        // Returns null for an empty id or one that is not registered, including ids dropped by
        // clearAllTask.
        if (!TextUtils.isEmpty(taskId) && mTaskMap.containsKey(taskId)) {
            return mTaskMap.get(taskId);
        }
        return null;
    }

    /**
     * 清楚所有Task
     */
    public static void clearAllTask() {
        // Stopping only raises each task's stop flag, so a run already in progress ends at its
        // next bStop check. Because the map is then cleared, later getInstance calls build new
        // tasks.
        Iterator<Map.Entry<String, FileDownloadTask>> iterator = mTaskMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, FileDownloadTask> next = iterator.next();
            FileDownloadTask value = next.getValue();
            value.stopDownload();
        }
        mTaskMap.clear();
    }

    private FileDownloadTask(String taskId) {
        this.taskId = taskId;
    }

    /**
     *
     * @param fileDownloadConfiguration
     * @throws Exception
     */
    private void setFileDownloadConfiguration(FileDownloadConfiguration fileDownloadConfiguration) throws Exception {
        if (fileDownloadConfiguration == null) {
            throw new NullPointerException("fileDownloadConfiguration must be nonull");
        }
        if (TextUtils.isEmpty(fileDownloadConfiguration.getOriginUrl()) || TextUtils.isEmpty(fileDownloadConfiguration.getStoragePath())) {
            throw new NullPointerException("FileDownloadConfiguration must set url and storagepath");
        }
        this.fileDownloadConfiguration = fileDownloadConfiguration;
    }

    /**
     * 增加监听
     * @param listener
     */
    public void addListener(IDownloadListener listener) {
        // Null is ignored; a listener added twice is called twice for each event.
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    /**
     * 移除监听
     * @param listener
     */
    public void removeListener(IDownloadListener listener) {
        // Removes one occurrence, so a listener added twice stays registered once.
        if (listener != null && mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    /**
     * 开始下载，调用{@link ThreadPool}执行
     * @return
     */
    @Override
    public String startDownload() {
        // Once started, another call returns the id without queueing again or counting a
        // retry.
        if (isRunning) {
            return taskId;
        }
        isRunning = true;
        // Clears a stop left by stopDownload or the error handler, so run does not exit at once.
        bStop = false;
        // Each real start, including every retry the handler schedules, raises the count by one.
        // Nothing resets it, so the retry limit covers the task's whole lifetime, not a single
        // startDownload call.
        mRetryCount.addAndGet(1);
        ThreadPool.getInstance().execute(this);
        return taskId;
    }

    /**
     * 停止下载
     */
    @Override
    public void stopDownload() {
        // Only queued message callbacks are dropped and a flag raised. An active run stops at its
        // next bStop check, and a retry already scheduled with postDelayed still fires.
        mHandler.removeMessages(MSG_COMPLETED);
        mHandler.removeMessages(MSG_ERROR);
        mHandler.removeMessages(MSG_PROGRESS);
        synchronized (taskLock) {
            bStop = true;
        }
    }


    /**
     * Removes only the local file at the storage path; the task stays in the map and keeps its
     * retry count.
     */
    @Override
    public boolean deleteDownload() {
        //删除本地文件即可
        return FileUtils.deleteFile(fileDownloadConfiguration.getStoragePath(), false);
    }

    /**
     * 获取文件的名字
     * @return
     */
    @Override
    public String getFileName() {
        String path = fileDownloadConfiguration.getStoragePath();
        // Takes the text after the last '/'. For example, "/sdcard/a/pkg.zip" gives "pkg.zip" and
        // a path without '/' is returned whole; a trailing '/' is ignored because split drops
        // trailing empty strings.
        String[] pathModuls = path.split("/");
        return pathModuls[pathModuls.length - 1];
    }

    /**
     * 获取文件完成后的存储路径
     * @return
     */
    @Override
    public String getStoragePath() {
        return fileDownloadConfiguration.getStoragePath();
    }

    /**
     * 执行下载逻辑
     */
    public void run() {
        // Also set here so that a direct call to run counts as running too.
        try {
            isRunning = true;
            if (bStop) {
                return;
            }
            String url = fileDownloadConfiguration.getOriginUrl();
            // This first connection is used only to learn the response code and total size; the
            // bytes come from a second connection opened below.
            connection = new FileDownloadUrlConnection(url, fileDownloadConfiguration.getConnectConfiguration());
            connection.getResponseCode();
            long downloadSize = connection.getContentLength();
            // A missing or zero length is treated as not found, which the handler passes to
            // listeners without retrying.
            if (downloadSize <= 0) {
                FileDownloadHttpConnectException exception = new FileDownloadHttpConnectException(HttpURLConnection.HTTP_NOT_FOUND);
                wrapperErrorMessage(exception);
                return;
            }
            String storagePath = getStoragePath();
            File tFile = new File(storagePath);
            File parent = tFile.getParentFile();
            if (tFile.exists() && tFile.isFile()) {
                /**
                 * 比较文件包是否下载完
                 * 计算本地包大小
                 */
                long localSize = tFile.length();
                // A local file already at full size is not fetched again and goes straight to MD5
                // checking and caching.
                if (tFile.length() == downloadSize) {
                    cacheDownloadZipFile(tFile, downloadSize);
                    return;
                } else {
                    /**
                     * 本地包异常，重新下载
                     */
                    if (localSize > downloadSize) {
                        // A local file longer than the remote one cannot be a prefix of it, so it
                        // is deleted and the download restarts from zero.
                        FileUtils.deleteFile(fileDownloadConfiguration.getStoragePath(), false);
                    }
                }
            }
            // A second stop check, after the size probe and before any file is created or written.
            if (bStop) {
                return;
            }
            if (!parent.exists()) {
                parent.mkdirs();
            }
            FileDownloadUrlConnection downloadConnection = new FileDownloadUrlConnection(url, fileDownloadConfiguration.getConnectConfiguration());
            if (tFile.exists() && tFile.isFile()) {
                /**
                 * 获取本地文件大小，如果其有留空，直接从末端继续下载
                 */
                long startSize = tFile.length();
                // Resumes from the current length. For example, a 4096-byte partial file sends
                // "bytes=4096-" so that the server returns the rest.
                downloadConnection.setRequestProperty("Range", String.format("bytes=%d-", startSize));
            } else {
                // Creates the empty file so that the existence check in the read loop passes.
                tFile.createNewFile();
            }
            downloadConnection.execute();
            int code = downloadConnection.getResponseCode();
            switch (code) {
                case HttpURLConnection.HTTP_OK:
                // A full response and a partial one are both written starting at the current end
                // of the file.
                case HttpURLConnection.HTTP_PARTIAL: {
                    //进行下载
                    InputStream inputStream = null;
                    BufferedInputStream bufferedInputStream = null;
                    RandomAccessFile randomAccessFile = null;
                    try {
                        inputStream = downloadConnection.getInputStream();
                        bufferedInputStream = new BufferedInputStream(inputStream);
                        // "rwd" mode writes each chunk's content to storage synchronously, so the
                        // file length used for resuming matches what was written.
                        randomAccessFile = new RandomAccessFile(tFile, "rwd");
                        //可能文件有缺失，需要移动到最后
                        randomAccessFile.seek(tFile.length());
                        byte[] tBuffer = new byte[2048];
                        int len;
                        long tTime = System.currentTimeMillis();
                        while ((len = bufferedInputStream.read(tBuffer)) > 0) {
                            // A stop is noticed at the next chunk, so the 2048-byte block just
                            // read is discarded unwritten.
                            if (bStop) {
                                break;
                            }
                            if (tFile.exists()) {
                                long nTime = System.currentTimeMillis();
                                // Throttles progress: with the default 100 ms, a message goes out
                                // only when at least 100 ms have passed since the last one. The
                                // message reports the length before this chunk is written.
                                if (nTime - tTime >= fileDownloadConfiguration.getProgressTime()) {
                                    tTime = nTime;
                                    wrapperFileSizeMessage(tFile.length(), downloadSize, MSG_PROGRESS);
                                }
                                randomAccessFile.write(tBuffer, 0, len);
                            } else {
                                // The file vanished during the download. This error is neither a
                                // cache nor an HTTP failure, so the handler retries it.
                                FileDownloadNotFoundException ex = new FileDownloadNotFoundException("\u672c\u5730\u4e0b\u8f7d\u6587\u4ef6\u88ab\u5220\u9664");
                                wrapperErrorMessage(ex);
                                return;
                            }
                        }
                        // A stopped download sends no message and leaves the partial file in place
                        // for a later resume.
                        if (bStop) {
                            return;
                        }
                        // Only an exact size match is verified and cached. A longer file is
                        // deleted and reported as an error, which the handler retries from
                        // scratch.
                        if (tFile.length() == downloadSize) {
                            cacheDownloadZipFile(tFile, downloadSize);
                        } else if (tFile.length() > downloadSize) {
                            //文件异常，需要删除并且重新下载
                            FileUtils.deleteFile(fileDownloadConfiguration.getStoragePath(), false);
                            Exception ex = new Exception("\u4e0b\u8f7d\u6587\u4ef6\u5f02\u5e38");
                            wrapperErrorMessage(ex);
                        }
                    } catch (Exception e) {
                        // Read and write failures take the retry path in the handler.
                        wrapperErrorMessage(e);
                    } finally {
                        // Each stream is closed even after a failure; the partial file stays on
                        // disk for resuming.
                        IOUtils.close(inputStream);
                        IOUtils.close(bufferedInputStream);
                        IOUtils.close(randomAccessFile);
                    }
                    break;
                }
                default: {
                    // Any status other than 200 or 206, such as 416 or 500, is reported without
                    // retry.
                    FileDownloadHttpConnectException ex = new FileDownloadHttpConnectException(code);
                    wrapperErrorMessage(ex);
                    break;
                }
            }
        } catch (Exception e) {
            // Failures from the size probe or file setup also go to the handler, which retries
            // them unless they are one of the two types it never retries.
            wrapperErrorMessage(e);
        } finally {
            // Cleared in every case so that startDownload can queue the task again, including for
            // a handler retry.
            isRunning = false;
        }
    }

    /**
     * Copies both sizes into a Bundle and queues it on mHandler, so listeners are called on the
     * handler's thread and not on the download thread.
     */
    private void wrapperFileSizeMessage(long fileSizeLocal, long fileSizeRemote, int msg_type) {
        Message msg = Message.obtain(mHandler);
        Bundle bundle = new Bundle();
        bundle.putLong(FILE_SIZE_LOCAL, fileSizeLocal);
        bundle.putLong(FILE_SIZE_REMOTE, fileSizeRemote);
        msg.setData(bundle);
        msg.what = msg_type;
        mHandler.sendMessage(msg);
    }

    /**
     * The exception rides in msg.obj; the MSG_ERROR branch reads it back and chooses a retry or an
     * immediate failure by its type.
     */
    private void wrapperErrorMessage(Exception e) {
        Message msg = Message.obtain(mHandler);
        msg.obj = e;
        msg.what = MSG_ERROR;
        mHandler.sendMessage(msg);
    }

    /**
     * Reads the whole file in 8192-byte blocks and returns the digest as 32 lowercase hex digits.
     * b & 0xff turns a negative byte such as -1 into 255, so it prints as "ff".
     */
    private static String fileMd5(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
        } finally {
            IOUtils.close(in);
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Verifies and registers a fully downloaded file, ending with either a completed message or an
     * error message.
     */
    private void cacheDownloadZipFile(File tFile, long downloadSize) {
        String expectedMd5 = fileDownloadConfiguration.getMD5();
        if (!TextUtils.isEmpty(expectedMd5)) {
            String actualMd5;
            try {
                actualMd5 = fileMd5(tFile);
            } catch (Exception e) {
                wrapperErrorMessage(e);
                return;
            }
            // The expected value is trimmed and compared ignoring case, so surrounding spaces or
            // upper-case hex in the configured MD5 still match. On a mismatch the file is deleted,
            // so the retry downloads it again from zero.
            if (!expectedMd5.trim().equalsIgnoreCase(actualMd5)) {
                FileUtils.deleteFile(fileDownloadConfiguration.getStoragePath(), false);
                wrapperErrorMessage(new Exception("Downloaded file MD5 mismatch"));
                return;
            }
        }
        CacheManager cacheManager = fileDownloadConfiguration.getCacheManager();
        FileMeta fileMeta = fileDownloadConfiguration.getFileMeta();
        /**
         * 如果CacheManager和FileMeta必填字段不全甚至初始化都没有
         * 不存储缓存，直接返回
         */
        if (cacheManager == null || fileMeta == null || !fileMeta.isValid()) {
            wrapperFileSizeMessage(tFile.length(), downloadSize, MSG_COMPLETED);
            return;
        }
        boolean suc = cacheManager.addFileMetaToCache(fileMeta, tFile);
        if (suc) {
            // A progress message at full size comes before completion, so listeners see 100
            // percent before onCompleted.
            wrapperFileSizeMessage(tFile.length(), downloadSize, MSG_PROGRESS);
            wrapperFileSizeMessage(tFile.length(), downloadSize, MSG_COMPLETED);
        } else {
            // A cache failure is a FileDownloadCacheException, which the handler reports without
            // retrying.
            wrapperErrorMessage(new FileDownloadCacheException("\u6587\u4ef6\u7f13\u5b58\u5931\u8d25"));
        }
    }

}

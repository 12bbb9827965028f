/*
 * Runs each requested download on one background thread, so downloads run one after another in
 * request order. download creates a FileInfo and queues fetch, which streams the body into the
 * target file while computing its MD5 and updating the FileInfo. Every change goes through
 * notifyListeners, which copies the FileInfo and posts the copy to the main thread, so listeners
 * never see the worker's live object. The listeners are shared across downloads, and each one
 * receives updates for every file.
 */
package com.synerel.sdk.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.synerel.sdk.api.HttpsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads files into FileDirManager's folder one at a time and tells the listeners each step on
 * the main thread: FileInfo.status goes WAITING, DOWNLOADING (with progress), then FINISHED or
 * FAILED. A file whose MD5 differs from the expected one is deleted and FAILED.
 */
public class DownloadManager {

    public static final int STATUS_WAITING = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_FINISHED = 3;
    public static final int STATUS_FAILED = 4;

    /** One download and where it stands. */
    public static class FileInfo {
        public String fileName;
        public String url;
        public String md5;
        /**
         * Volatile because the worker thread writes it while the main-thread runnable reads it in
         * notifyListeners.
         */
        public volatile int status;
        public long length;
        public long downloaded;
    }

    public interface FileDownProgress {
        void OnFileDownProgress(FileInfo info);
    }

    /**
     * Copy-on-write lets the main thread iterate while callers add or remove listeners.
     */
    private final List<FileDownProgress> mListeners = new CopyOnWriteArrayList<FileDownProgress>();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient mClient = new OkHttpClient();

    public void addCallBack(FileDownProgress listener) {
        // Null and already-registered listeners are ignored, so each listener gets an update only
        // once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeCallBack(FileDownProgress listener) {
        mListeners.remove(listener);
    }

    public void download(String fileName, String url, String md5) {
        final FileInfo info = new FileInfo();
        info.fileName = fileName;
        info.url = url;
        info.md5 = md5;
        // WAITING is posted from the caller's thread before the task is queued.
        info.status = STATUS_WAITING;
        notifyListeners(info);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Any early return from fetch ends as FAILED; the final status is posted after
                // fetch returns.
                info.status = fetch(info) ? STATUS_FINISHED : STATUS_FAILED;
                notifyListeners(info);
            }
        });
    }

    private boolean fetch(FileInfo info) {
        // With no URL, or no folder set through Download.init, the download fails without sending
        // any request.
        if (TextUtils.isEmpty(info.url) || FileDirManager.getFilePath() == null) {
            return false;
        }
        File dir = new File(FileDirManager.getFilePath());
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // The file name is used as given, and an existing file with that name is overwritten.
        File target = new File(dir, info.fileName);
        Request request = new Request.Builder().url(HttpsUtils.getRedirectUrl(info.url)).build();
        try {
            Response response = mClient.newCall(request).execute();
            try {
                if (!response.isSuccessful() || response.body() == null) {
                    return false;
                }
                // OkHttp reports -1 when the length is unknown, so length can be -1 while
                // downloaded keeps growing.
                info.length = response.body().contentLength();
                // Set before the first read so that every progress update carries DOWNLOADING.
                info.status = STATUS_DOWNLOADING;
                MessageDigest digest = MessageDigest.getInstance("MD5");
                // The digest is updated as bytes pass through the stream, so the checksum covers
                // exactly the bytes written.
                InputStream in = new DigestInputStream(response.body().byteStream(), digest);
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        info.downloaded += n;
                        // One update per read of up to 8192 bytes; a 1 MB file gives at least 128
                        // posts.
                        notifyListeners(info);
                    }
                } finally {
                    out.close();
                    in.close();
                }
                // A null or empty expected MD5 skips the check; the comparison ignores case
                // because toHex gives lowercase.
                if (!TextUtils.isEmpty(info.md5)
                        && !info.md5.equalsIgnoreCase(toHex(digest.digest()))) {
                    target.delete();
                    return false;
                }
                return true;
            } finally {
                response.close();
            }
        } catch (IOException e) {
            // Removes the partial file after any I/O failure, including a connection lost
            // mid-read.
            target.delete();
            return false;
        } catch (java.security.NoSuchAlgorithmException e) {
            return false;
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xff turns each byte into 0 to 255, so negative bytes print as two hex digits;
            // for example, -1 becomes "ff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private void notifyListeners(final FileInfo info) {
        // Status is read once, so the snapshot and the later check both use the same value.
        final int status = info.status;
        final FileInfo snapshot = new FileInfo();
        snapshot.fileName = info.fileName;
        snapshot.url = info.url;
        snapshot.md5 = info.md5;
        snapshot.status = status;
        snapshot.length = info.length;
        snapshot.downloaded = info.downloaded;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A DOWNLOADING update that reaches the main thread after the live status has
                // moved on is dropped, so stale progress never arrives after FINISHED or FAILED.
                if (info.status != status && status == STATUS_DOWNLOADING) {
                    return;
                }
                for (FileDownProgress listener : mListeners) {
                    listener.OnFileDownProgress(snapshot);
                }
            }
        });
    }
}

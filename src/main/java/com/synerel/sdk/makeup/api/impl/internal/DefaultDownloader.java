/*
 * Downloads a URL into a file on DefaultAPILoader's worker pool and reports back through its
 * main-thread handler. downloadTo does the blocking work and is also called directly by the image
 * loader. cacheFile maps a URL to its place in the cache folder, so a URL always lands on the same
 * file. A null status means success.
 */
package com.synerel.sdk.makeup.api.impl.internal;

import android.support.annotation.NonNull;

import com.synerel.sdk.makeup.api.VipAPIConfigurations;
import com.synerel.sdk.makeup.api.base.ExceptionErrorCodes;
import com.synerel.sdk.makeup.api.base.IVSDownloader;
import com.synerel.sdk.makeup.api.base.VSDownloaderCallback;
import com.synerel.sdk.makeup.api.base.VSLoaderStatus;
import com.synerel.sdk.makeup.base.codec.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The downloader used unless one is injected: fetches a URL into a file off the main thread and
 * reports on the main thread. Without a target file the download goes to the cache folder, named
 * after the URL.
 */
public class DefaultDownloader implements IVSDownloader {

    @Override
    public void download(String url, @NonNull VSDownloaderCallback callback) {
        // The cache name is the MD5 hex of the URL, so downloading the same URL again replaces the
        // earlier file.
        download(url, cacheFile(url), callback);
    }

    @Override
    public void download(final String url, final File outputFile, @NonNull final VSDownloaderCallback callback) {
        DefaultAPILoader.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                VSLoaderStatus status = null;
                try {
                    downloadTo(url, outputFile);
                } catch (Exception e) {
                    // Any exception, including a bad HTTP status or a failed rename, is turned
                    // into an error code from its type.
                    status = new VSLoaderStatus(ExceptionErrorCodes.exceptionToErrorCode(e), e.getMessage());
                }
                final VSLoaderStatus finalStatus = status;
                DefaultAPILoader.MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalStatus == null) {
                            // On success the callback gets the target file, not the temporary one.
                            callback.onSuccess(outputFile);
                        } else {
                            callback.onFailed(finalStatus);
                        }
                    }
                });
            }
        });
    }

    static File cacheFile(String url) {
        // Requires VipAPIConfigurations to hold a context already. The vs_download folder is not
        // created here; downloadTo creates it on first use.
        File dir = new File(VipAPIConfigurations.instance().getContext().getCacheDir(), "vs_download");
        return new File(dir, MD5.digest2Str(url));
    }

    /**
     * Writes to a temporary file beside the target and renames it, so a broken download leaves no
     * partial file under the target name.
     */
    static void downloadTo(String url, File outputFile) throws IOException {
        File dir = outputFile.getParentFile();
        // The parent folder is created on demand; a target with no parent skips this.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File tmp = new File(outputFile.getPath() + ".tmp");
        Request request = new Request.Builder().url(DefaultAPILoader.serverUrl(url)).get().build();
        // Uses the same server rewrite and timeouts as API requests.
        Response response = DefaultAPILoader.client(VipAPIConfigurations.instance()).newCall(request).execute();
        try {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                int n;
                // Copies the body in 8 KB chunks until the end of the stream.
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            response.close();
        }
        // An existing target is deleted first. If that delete fails, or the rename does, the
        // temporary file is removed and the write is reported as failed.
        if (outputFile.exists() && !outputFile.delete() || !tmp.renameTo(outputFile)) {
            tmp.delete();
            throw new IOException("cannot write " + outputFile);
        }
    }
}

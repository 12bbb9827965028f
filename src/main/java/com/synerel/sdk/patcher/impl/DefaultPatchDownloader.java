/*
 * Downloads a patch file into a local cache folder and returns it, or null on failure. download
 * first asks checkPathAlreadyDownloaded for an existing copy in the external, then the internal,
 * cache. Otherwise it picks the external cache if present, else the internal one, checks the
 * network and makes up to three attempts to stream the URL into the file getPatchDestFile names.
 * The optional listener hears the outcome only for PatchInfo patches.
 */
package com.synerel.sdk.patcher.impl;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.sdk.base.utils.FWLog;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.patcher.PatchDownloader;
import com.synerel.sdk.patcher.model.entity.IPatch;
import com.synerel.sdk.patcher.model.entity.PatchInfo;
import com.synerel.sdk.patcher.model.entity.PatchInfoV2;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * patch文件下载，先查找缓存，优先下载到External Dir，如果找不到External Dir,则下载到
 * 缓存目录
 *
 */
public class DefaultPatchDownloader implements PatchDownloader {

    /**
     * Size in bytes of the buffer copy reads into: 4 * 1024 = 4096.
     */
    private final static int IO_BUFFER_SIZE = 4 * 1024;

    private PatchDownloadListener downloadListener;

    @Override
    public File download(final Context context, IPatch patch) {
        FWLog.debug("start to download patch: " + patch.getDownloadUrl());

        // check if the path has been downloaded and found in location
        File tempFile = checkPathAlreadyDownloaded(context, patch);
        // An existing file is returned as is, with no network check and no listener call.
        if (tempFile != null) {
            FWLog.debug("patch is found in location: " + tempFile.getAbsolutePath() + ", path id is " + patch.getDownloadUrl());
            return tempFile;
        } else {
            FWLog.debug("patch is not found , path id is " + patch.getDownloadUrl() + " , try to download.");
        }

        // 下载该文件
        final String downloadUrl = patch.getDownloadUrl();

        // An empty or null URL fails before any directory or network work and without notifying
        // the listener.
        if (TextUtils.isEmpty(downloadUrl)) {
            FWLog.debug("patch : " + patch.getCheckSum() + " download url is empty? WTF.");
            return null;
        }

        File cacheDir = null;

        File externalCache = context.getExternalCacheDir();

        if (externalCache != null && externalCache.exists()) {
            cacheDir = externalCache;
        } else {
            File innerCache = context.getCacheDir();
            if (innerCache != null && innerCache.exists()) {
                cacheDir = innerCache;
            }
        }

        if (cacheDir == null) {
            FWLog.debug("both external cache dir and internal cache dir can't be used. WTF. so I can't download the patch: " + patch.getDownloadUrl());
            return null;
        }

        // getPatchDestFile places files under this patches subfolder, so it has to exist before
        // FileOutputStream opens the file.
        File patchFolder = new File(cacheDir, "patches");
        if (!patchFolder.exists()) {
            patchFolder.mkdirs();
        }

        if (!Utils.isNetworkAvailable(context)) {
            FWLog.debug("no network detected, download failed.");

            // The field is read once, so the null check and the call use the same listener.
            PatchDownloadListener patchDownloadListener = downloadListener;

            if (patchDownloadListener != null && patch instanceof PatchInfo) {
                patchDownloadListener.onDownload(patch, false, "download_failed");
            }

            return null;
        }

        // download, maximum retry 3 times
        for (int i = 0; i <= 2; i++) {
            InputStream is = null;
            OutputStream os = null;
            try {
                URL url = new URL(downloadUrl);
                is = url.openStream();

                tempFile = getPatchDestFile(cacheDir, patch);
                os = new BufferedOutputStream(new FileOutputStream(tempFile));

                copy(is, os);
                // Closing here flushes the buffered bytes before the file is returned; a failing
                // close lands in the catch and counts as a failed attempt.
                os.close();
                FWLog.debug("patch download successfully, in file: " + tempFile.getAbsolutePath());

                if (downloadListener != null && patch instanceof PatchInfo) {
                    downloadListener.onDownload(patch, true, "");
                }

                return tempFile;
            } catch (Exception e) {
                FWLog.error("failed to download the patch:" + patch.getDownloadUrl(), e);
                // The output is closed and the partial file removed because
                // checkPathAlreadyDownloaded accepts any existing file without checking its
                // contents.
                close(os);
                if (tempFile != null) {
                    tempFile.delete();
                }
            } finally {
                if (is != null) {
                    close(is);
                }
                if (os != null) {
                    close(os);
                }
            }
        }

        // failed for 3 times
        FWLog.debug("failed to download patch:" + patch.getDownloadUrl() + ", retry 3 times.");

        if (downloadListener != null && patch instanceof PatchInfo) {
            downloadListener.onDownload(patch, false, "download_failed");
        }

        return null;
    }

    /**
     * Looks in the external cache first, then the internal cache, using the same name rule as
     * getPatchDestFile; returns null when neither holds the file.
     */
    private File checkPathAlreadyDownloaded(Context context, IPatch patch) {
        File dest;

        // 外部目录优先
        File externalDir = context.getExternalCacheDir();
        if (externalDir != null && externalDir.exists()) {
            dest = getPatchDestFile(externalDir, patch);
            if (dest.exists()) {
                return dest;
            }
        }

        // 缓存目录找一遍，文件目录不再找
        File cacheDir = context.getCacheDir();
        if (cacheDir != null && cacheDir.exists()) {
            dest = getPatchDestFile(cacheDir, patch);
            if (dest.exists()) {
                return dest;
            }
        }

        return null;
    }

    /**
     * PatchInfo patches become patches/<id>.apatch; any other patch is cast to PatchInfoV2 and
     * named patches/<pkg md5>.zip, so another IPatch type throws ClassCastException.
     */
    private File getPatchDestFile(File cacheDir, IPatch patch) {
        if (patch instanceof PatchInfo) {
            return new File(cacheDir, "patches" + File.separator + ((PatchInfo) patch).id + ".apatch");
        } else {
            return new File(cacheDir, "patches" + File.separator + ((PatchInfoV2) patch).getPkg_md5() + ".zip");
        }
    }

    /**
     * Copies until read returns -1, writing only the bytes read each time: a 10000-byte stream is
     * written as 4096, 4096 and 1808. Neither stream is flushed or closed here.
     */
    public static void copy(InputStream from, OutputStream to) throws IOException {
        byte[] buf = new byte[IO_BUFFER_SIZE];
        while (true) {
            int read = from.read(buf);
            if (read == -1) {
                break;
            }
            to.write(buf, 0, read);
        }
    }

    /**
     * Ignores null and swallows any exception from close, so it can be called on streams already
     * closed.
     */
    public static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                // Empty
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null turns callbacks off.
     */
    public void setDownloadListener(PatchDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * patch downlod listener
     *
     */
    public interface PatchDownloadListener {

        /**
         * download patch event callback
         *
         * @param isSuccess true for successfully.
         * @param reason    reason why it's false: "download_failed"
         */
        public void onDownload(IPatch patchInfo, boolean isSuccess, String reason);
    }

}

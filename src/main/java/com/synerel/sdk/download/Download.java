package com.synerel.sdk.download;

import android.app.Application;

/**
 * Entry of the file download: init names the folder, downloadFile fetches a file into it and
 * reports to the given listener (see DownloadManager).
 */
public class Download {

    private static DownloadManager sManager;

    public static synchronized void init(Application application, String dirPath) {
        FileDirManager.setFilePath(dirPath);
        if (sManager == null) {
            sManager = new DownloadManager();
        }
    }

    public static void downloadFile(String fileName, String url, String md5, DownloadManager.FileDownProgress progress) {
        if (sManager == null) {
            throw new IllegalStateException("Download.init must be called first");
        }
        sManager.addCallBack(progress);
        sManager.download(fileName, url, md5);
    }

    public static void removeCallBack(DownloadManager.FileDownProgress progress) {
        if (sManager != null) {
            sManager.removeCallBack(progress);
        }
    }
}

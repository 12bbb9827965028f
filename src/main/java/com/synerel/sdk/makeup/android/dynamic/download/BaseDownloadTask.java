/*
 * Contract for a download task: start, stop, run, delete its file, and report its name and path.
 */
package com.synerel.sdk.makeup.android.dynamic.download;

public interface BaseDownloadTask {

    String startDownload();
    void stopDownload();
    boolean deleteDownload();
    String getFileName();
    String getStoragePath();
    void run();
}

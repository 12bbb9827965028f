package com.synerel.sdk.makeup.android.dynamic.download;

/**
 * Download listener
 */
public interface DownloadListener {
    /**
     * Connect Listener
     * @param fileSizeLocal has download file size in local
     * @param fileSizeRomote total file size
     */
    void connect(long fileSizeLocal, long fileSizeRomote);

    /**
     *  progress download listener
     * @param fileSizeLocal has download file size in local
     * @param fileSizeRomote total file size
     */
    void progress(long fileSizeLocal, long fileSizeRomote);

    /**
     * complete download Listener
     * @param fileSizeLocal has download file size in local
     * @param fileSizeRomote total file size
     */
    void completed(long fileSizeLocal, long fileSizeRomote);

    /**
     * Reports a failure. In the other callbacks the sizes are the bytes held locally and the full
     * remote length.
     */
    void error(Throwable e);
}

/*
 * Callbacks for download progress, for completion with local and remote sizes, and for errors.
 */
package com.synerel.sdk.makeup.android.dynamic.download;

public interface IDownloadListener {
    void onProgress(long sizeLocal, long sizeRemote);

    void onCompleted(long sizeLocal, long sizeRemote);

    void onError(Exception exception);
}

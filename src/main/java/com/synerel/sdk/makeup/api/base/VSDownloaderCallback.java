/*
 * Download callback whose success value is the downloaded File, narrowed to non-null; failures
 * arrive as VSLoaderStatus.
 */
package com.synerel.sdk.makeup.api.base;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import java.io.File;

public interface VSDownloaderCallback extends VSLoaderCallback<File, VSLoaderStatus> {

    @Override
    @MainThread
    void onSuccess(@NonNull File loadedData);
}

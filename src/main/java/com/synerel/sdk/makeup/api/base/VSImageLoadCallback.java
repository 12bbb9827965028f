/*
 * Image callback: success delivers a non-null Bitmap, failure a VSLoaderStatus, both annotated for
 * the main thread.
 */
package com.synerel.sdk.makeup.api.base;

import android.graphics.Bitmap;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

public interface VSImageLoadCallback extends VSLoaderCallback<Bitmap, VSLoaderStatus> {

    @Override
    @MainThread
    void onSuccess(@NonNull Bitmap loadedData);
}

/*
 * Generic two-outcome callback shared by the loaders: a nullable result on success, or a non-null
 * status subtype on failure, both marked for the main thread.
 */
package com.synerel.sdk.makeup.api.base;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface VSLoaderCallback<Result, Status extends VSLoaderStatus> {

    @MainThread
    void onSuccess(@Nullable Result loadedData);

    @MainThread
    void onFailed(@NonNull Status status);
}

/*
 * Callback for VSCameraEngine.open, always invoked on the main thread.
 */
package com.synerel.sdk.makeup.camera;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import com.synerel.sdk.makeup.android.VSCameraFacing;

public interface VSOpenCameraCallback
{
    /**
     * Reported when the device has no camera with the requested facing.
     */
    public static final int CODE_NOT_SUPPORT = -1;
    /**
     * Reported when a matching camera exists but every open attempt failed.
     */
    public static final int CODE_UNKNOWN = -1000;

    @interface OpenCameraErrCode {
    }

    @MainThread
    void onOpenCameraFailed(@NonNull VSCameraFacing facing, @OpenCameraErrCode int errorCode);

    @MainThread
    void onOpenCameraSuccess(@NonNull VSCameraFacing facing, @NonNull VSCamera camera);
}

/*
 * Receives the result of a camera permission check on the main thread.
 */
package com.synerel.sdk.makeup.camera;

import android.support.annotation.MainThread;

public interface VSCameraPermissionCallback
{
    @MainThread
    void permissionResult(boolean granted);
}

/*
 * Opens one platform camera with a bounded number of attempts and reports the outcome through a
 * single callback. start resets the shared retriesLeft counter and makes the first attempt at
 * once. Each failed attempt that may still retry posts the next one 400 ms later on the engine's
 * main handler, so the counter is decremented on that thread. The callback gets the opened camera
 * on success, or null after the last attempt fails.
 */
package com.synerel.sdk.makeup.camera;

import android.hardware.Camera;
import android.support.annotation.NonNull;

import com.synerel.sdk.makeup.base.logging.VSLogger;

class CameraOpener
{
    private VSCameraInfo cameraInfo;
    private OpenCallback callback;
    /**
     * Total number of open attempts: with 5, retriesLeft takes the values 4, 3, 2, 1 and 0, and
     * only the attempt at 0 is made without a retry; 0 or 1 gives a single attempt.
     */
    private final int maxRetries;
    private int retriesLeft;

    interface OpenCallback
    {
        void onCameraOpened(VSCamera camera);
    }

    CameraOpener(@NonNull VSCameraInfo cameraInfo, @NonNull OpenCallback callback)
    {
        this(cameraInfo, callback, 5);
    }

    CameraOpener(@NonNull VSCameraInfo cameraInfo, @NonNull OpenCallback callback, int maxRetries)
    {
        this.cameraInfo = cameraInfo;
        this.callback = callback;
        this.maxRetries = maxRetries;
    }

    private void retryOpen(boolean delay)
    {
        if (delay)
        {
            // Wait before the next attempt so the camera has time to become free
            VSCameraEngine.mainHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // The counter is decremented before the test, so the attempt that brings it to
                    // 0 is the final one.
                    openCamera(--retriesLeft > 0);
                }
            }, 400L);
        }
        else
        {
            retriesLeft--;
            openCamera(retriesLeft > 0);
        }
    }

    private void openCamera(boolean retryIfFailed)
    {
        VSCamera vsCamera = null;
        try
        {
            Camera platformCamera = Camera.open(this.cameraInfo.platformId);
            vsCamera = new VSCamera(this.cameraInfo, platformCamera);
        }
        catch (Throwable t)
        {
            VSLogger.warning("openCameraInstance", t);
        }
        if (vsCamera != null)
        {
            this.callback.onCameraOpened(vsCamera);
        }
        else if (retryIfFailed)
        {
            retryOpen(true);
        }
        else
        {
            // Null tells the callback that every attempt failed.
            this.callback.onCameraOpened(null);
        }
    }

    public void start()
    {
        this.retriesLeft = this.maxRetries;
        retryOpen(false);
    }
}

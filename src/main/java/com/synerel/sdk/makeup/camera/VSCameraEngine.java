/*
 * Static entry point for camera access. It picks front or back camera info from a device-wide
 * table, opens cameras through CameraOpener, keeps a weak reference to the last opened camera, and
 * applies preferred preview size, focus, white balance and fps. The public open and permission
 * calls re-post themselves to the main handler when called off the main looper, so currentFacing
 * and the opener's counters are touched only on the main thread. open uses currentFacing as an
 * in-progress flag, so a call made while another open is pending does nothing. Display orientation
 * combines display rotation, sensor orientation and a per-model upside-down correction.
 */
package com.synerel.sdk.makeup.camera;

import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.Display;

import com.synerel.sdk.makeup.android.VSCameraFacing;
import com.synerel.sdk.makeup.base.logging.VSLogger;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class VSCameraEngine
{
    /**
     * Weak, so the engine does not keep a camera alive; a new open releases the previous camera if
     * it is still reachable.
     */
    private static WeakReference<VSCamera> currentCamera;
    private static VSCameraFacing currentFacing;
    /**
     * Enumerated once when the class loads; cameras that appear later are not seen.
     */
    private static final VSDeviceCameraInfo deviceCameraInfo = new VSDeviceCameraInfo();
    private static final Object lock = new Object();
    /**
     * Also used by CameraOpener to post delayed retry attempts.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper())
    {
    };

    private VSCameraEngine()
    {
    }

    private static VSCamera getCurrentCamera()
    {
        if (currentCamera != null)
        {
            return currentCamera.get();
        }
        return null;
    }

    /**
     * Applies the preferred parameters first, then reads back what the driver actually accepted.
     * The fixed defaults remain only if getParameters returns null, and the size defaults remain
     * if it has no preview size.
     */
    static void readPreviewParams(VSCamera camera, Camera platformCamera)
    {
        setPreferParameters(platformCamera);
        camera.previewWidth = 640;
        camera.previewHeight = 480;
        camera.previewFormat = 17;
        Camera.Parameters params = platformCamera.getParameters();
        if (params != null)
        {
            Camera.Size size = params.getPreviewSize();
            if (size != null)
            {
                camera.previewWidth = size.width;
                camera.previewHeight = size.height;
            }
            camera.previewFormat = params.getPreviewFormat();
        }
    }

    public static void checkCameraPermission(@NonNull final VSCameraPermissionCallback callback)
    {
        if (Looper.getMainLooper() != Looper.myLooper())
        {
            mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    checkCameraPermission(callback);
                }
            });
            return;
        }
        // The front camera is tried first and the back camera is the fallback; with neither
        // present the result is false without any open attempt.
        VSCameraInfo cameraInfo = deviceCameraInfo.getFrontCameraInfo();
        if (cameraInfo == null)
        {
            cameraInfo = deviceCameraInfo.getBackCameraInfo();
        }
        if (cameraInfo == null)
        {
            callback.permissionResult(false);
        }
        else
        {
            // Permission is granted if the camera can actually be opened
            new CameraOpener(cameraInfo, new CameraOpener.OpenCallback()
            {
                @Override
                public void onCameraOpened(VSCamera camera)
                {
                    if (camera != null)
                    {
                        camera.release();
                    }
                    callback.permissionResult(camera != null);
                }
            }, 2).start();
        }
    }

    /**
     * Maps display rotation 0..3 to 0, 90, 180 or 270 degrees. Example: rotation 1 gives 90, and a
     * front sensor (facing 1) at 270 gives (360 - (270+90)%360)%360 = 0, while a back sensor at 90
     * gives (90-90+360)%360 = 0. The front formula negates the angle to undo the preview
     * mirroring. Models flagged upside down get another 180 added.
     */
    public static int getCameraDisplayOrientation(VSCamera camera, Display display)
    {
        int degrees = 0;
        switch (display.getRotation())
        {
            case 1:
                degrees = 90;
                break;
            case 2:
                degrees = 180;
                break;
            case 3:
                degrees = 270;
                break;
        }
        Camera.CameraInfo info = camera.cameraInfo.platformCameraInfo;
        int result;
        if (info.facing == 1)
        {
            // The outer % 360 turns 360 into 0 when the sum is a multiple of 360.
            result = (360 - (info.orientation + degrees) % 360) % 360;
        }
        else
        {
            result = ((info.orientation - degrees) + 360) % 360;
        }
        if (isCameraUpsideDown(camera))
        {
            return (result + 180) % 360;
        }
        return result;
    }

    /**
     * Uses a case-insensitive prefix match on the device model. The first model prefix is always
     * upside down; the second is upside down only for its back camera (facing 0). A failed info
     * lookup counts as not upside down.
     */
    public static boolean isCameraUpsideDown(int cameraId, Camera camera)
    {
        String modelName = Build.MODEL;
        if (modelName != null)
        {
            if (modelName.regionMatches(true, 0, "Nexus 6", 0, "Nexus 6".length()))
            {
                return true;
            }
            if (modelName.regionMatches(true, 0, "Nexus 5x", 0, "Nexus 5x".length()))
            {
                try
                {
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    Camera.getCameraInfo(cameraId, info);
                    if (info.facing == 0)
                    {
                        return true;
                    }
                    return false;
                }
                catch (Exception e)
                {
                }
            }
        }
        return false;
    }

    public static boolean isCameraUpsideDown(VSCamera camera)
    {
        // A null camera counts as not upside down.
        return camera != null && isCameraUpsideDown(camera.cameraInfo.platformId, camera.platformCamera);
    }

    public static void open(@NonNull final VSCameraFacing facing, @NonNull final VSOpenCameraCallback callback)
    {
        if (Looper.getMainLooper() != Looper.myLooper())
        {
            mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    open(facing, callback);
                }
            });
            return;
        }
        // A non-null currentFacing means an open is already in progress, so this call neither
        // opens nor calls back.
        if (currentFacing == null)
        {
            final VSCameraFacing requestedFacing = facing;
            currentFacing = requestedFacing;
            if (requestedFacing != null)
            {
                VSCamera camera = getCurrentCamera();
                if (camera != null)
                {
                    // The previous camera is released before the new open so the device is free
                    // for it.
                    camera.release();
                }
                // Cleared so getCurrentCamera never returns the released camera.
                currentCamera = null;
                final VSOpenCameraCallback openCallback = callback;
                final VSCameraFacing openingFacing = currentFacing;
                VSCameraInfo cameraInfo = deviceCameraInfo.getCameraInfo(openingFacing);
                if (cameraInfo == null)
                {
                    // -1 means this device has no camera with the requested facing; the flag is
                    // reset so later opens can proceed.
                    openCallback.onOpenCameraFailed(openingFacing, -1);
                    currentFacing = null;
                    return;
                }
                new CameraOpener(cameraInfo, new CameraOpener.OpenCallback()
                {
                    @Override
                    public void onCameraOpened(VSCamera openedCamera)
                    {
                        if (openedCamera != null)
                        {
                            currentCamera = new WeakReference<>(openedCamera);
                            openCallback.onOpenCameraSuccess(openingFacing, openedCamera);
                        }
                        else
                        {
                            // -1000 means the camera exists but every open attempt failed.
                            openCallback.onOpenCameraFailed(openingFacing, -1000);
                        }
                        // Cleared only after the callback returns, so an open called from inside
                        // the callback is ignored.
                        currentFacing = null;
                    }
                }).start();
            }
        }
    }

    public static void setCameraDisplayOrientation(VSCamera camera, Display display)
    {
        Camera platformCamera = camera.platformCamera;
        platformCamera.setDisplayOrientation(getCameraDisplayOrientation(camera, display));
    }

    /**
     * Chooses the range with the lowest minimum and breaks ties by the lowest maximum. Example:
     * [15,30], [7,30], [7,15] gives (7,15). Entries whose length is not 2 are logged but not
     * considered. With a null or empty list nothing is set. One model prefix is skipped entirely.
     */
    public static void setPreferCameraFPS(Camera.Parameters params)
    {
        int maxFps = Integer.MAX_VALUE;
        String SDK_MODEL = Build.MODEL;
        if (SDK_MODEL != null)
        {
            if (SDK_MODEL.contains("GT-I9300"))
            {
                VSLogger.info("don't setPreviewFpsRange for Build.MODEL = " + SDK_MODEL);
                return;
            }
        }
        int minFps = Integer.MAX_VALUE;
        List<int[]> fps_ranges = params.getSupportedPreviewFpsRange();
        if (fps_ranges != null && !fps_ranges.isEmpty())
        {
            int size = fps_ranges.size();
            minFps = Integer.MAX_VALUE;
            // Pick the range with the lowest minimum, then the lowest maximum
            for (int i = 0; i < size; i++)
            {
                int[] fps_range = fps_ranges.get(i);
                if (fps_range.length == 2)
                {
                    if (fps_range[0] < minFps)
                    {
                        minFps = fps_range[0];
                        maxFps = fps_range[1];
                    }
                    // Runs after the update above, so a new lower minimum keeps its own maximum,
                    // and an equal minimum can only lower the maximum.
                    if (fps_range[0] == minFps && fps_range[1] < maxFps)
                    {
                        maxFps = fps_range[1];
                    }
                }
                for (int k = 0; k < fps_range.length; k++)
                {
                    VSLogger.debug("FPS " + fps_range[k]);
                }
            }
            params.setPreviewFpsRange(minFps, maxFps);
        }
    }

    /**
     * Preference order is auto, then infinity, then fixed; if none is supported the focus mode is
     * left unchanged.
     */
    public static void setPreferFocusMode(Camera.Parameters params)
    {
        try
        {
            List<String> supportedFocusModes = params.getSupportedFocusModes();
            if (supportedFocusModes != null)
            {
                if (supportedFocusModes.contains("auto"))
                {
                    params.setFocusMode("auto");
                    VSLogger.info("Set focus mode continues");
                }
                else if (supportedFocusModes.contains("infinity"))
                {
                    params.setFocusMode("infinity");
                    VSLogger.info("Set focus mode INFINITY");
                }
                else if (supportedFocusModes.contains("fixed"))
                {
                    params.setFocusMode("fixed");
                    VSLogger.info("Set focus mode FIXED");
                }
            }
        }
        catch (Throwable e)
        {
            VSLogger.error("setPreferFocusMode", e);
        }
    }

    /**
     * Edits one Parameters object with all preferences and applies it. If the driver rejects it, a
     * fresh copy is read so the rejected focus and white balance values are not sent again, and
     * only the preview size is applied. Failures are logged and never thrown.
     */
    public static void setPreferParameters(Camera platformCamera)
    {
        try
        {
            Camera.Parameters params = platformCamera.getParameters();
            setPreferPreviewSize(params);
            setPreferFocusMode(params);
            setPreferWhiteBalance(params);
            try
            {
                platformCamera.setParameters(params);
            }
            catch (Throwable e)
            {
                e.printStackTrace();
                VSLogger.error("Unable to set Camera Parameters", e);
                VSLogger.info("Falling back to setting just the camera preview");
                params = platformCamera.getParameters();
                setPreferPreviewSize(params);
                try
                {
                    platformCamera.setParameters(params);
                }
                catch (Throwable e1)
                {
                    e1.printStackTrace();
                    VSLogger.error("Problem with camera configuration, unable to set Camera Parameters. Camera not available.", e1);
                }
            }
        }
        catch (Throwable e)
        {
            VSLogger.error("setPreferParameters", e);
        }
    }

    /**
     * Starts from the first supported size. The first size with height 480 and width other than
     * 480 replaces it, and a 640-wide one wins and stops the search. Example: 1280x720, 720x480,
     * 640x480 gives 640x480. A null or empty list throws, which is caught and leaves the size
     * unchanged.
     */
    public static void setPreferPreviewSize(Camera.Parameters params)
    {
        try
        {
            int w, h;
            boolean find = false;
            List<Camera.Size> sizes = params.getSupportedPreviewSizes();
            Camera.Size size = sizes.get(0);
            w = size.width;
            h = size.height;
            for (Camera.Size size1 : sizes)
            {
                if (size1.height == 480 && size1.width != 480)
                {
                    if (!find)
                    {
                        find = true;
                        w = size1.width;
                        h = size1.height;
                    }
                    if (size1.width == 640)
                    {
                        // Height is already 480 here, so only the width needs updating.
                        w = size1.width;
                        break;
                    }
                }
            }
            params.setPreviewSize(w, h);
            VSLogger.info("Preview image size=" + w + "x" + h);
        }
        catch (Throwable e)
        {
            VSLogger.error("setPreferPreviewSize", e);
        }
    }

    public static void setPreferWhiteBalance(Camera.Parameters params)
    {
        try
        {
            List<String> supportedWhiteBalance = params.getSupportedWhiteBalance();
            if (supportedWhiteBalance != null && supportedWhiteBalance.contains("auto"))
            {
                params.setWhiteBalance("auto");
                VSLogger.info("Set white balance AUTO");
            }
        }
        catch (Throwable t)
        {
            VSLogger.error("setPreferWhiteBalance", t);
        }
    }
}

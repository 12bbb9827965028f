/*
 * Enumerates the device's cameras once at construction and keeps the first back camera (facing 0)
 * and the first front camera (facing 1). Later cameras with the same facing are logged and
 * ignored, and other facing values are skipped. Lookups by facing return null when that side has
 * no camera, and isSupport reports the same presence as a boolean. The constructor is
 * package-private, so the engine's single static instance serves all lookups.
 */
package com.synerel.sdk.makeup.camera;

import android.hardware.Camera;
import android.support.annotation.NonNull;

import com.synerel.sdk.makeup.android.VSCameraFacing;
import com.synerel.sdk.makeup.base.logging.VSLogger;

public class VSDeviceCameraInfo
{
    private VSCameraInfo backCameraInfo;
    private VSCameraInfo frontCameraInfo;

    VSDeviceCameraInfo()
    {
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++)
        {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            // Platform facing 0 is back and 1 is front.
            switch (info.facing)
            {
                case 0:
                    if (this.backCameraInfo == null)
                    {
                        this.backCameraInfo = new VSCameraInfo(VSCameraFacing.Back, i, info);
                        break;
                    }
                    VSLogger.warning("multi back platformCamera?");
                    break;
                case 1:
                    if (this.frontCameraInfo == null)
                    {
                        this.frontCameraInfo = new VSCameraInfo(VSCameraFacing.Front, i, info);
                        break;
                    }
                    VSLogger.warning("multi front platformCamera?");
                    break;
                default:
                    break;
            }
        }
    }

    VSCameraInfo getBackCameraInfo()
    {
        return this.backCameraInfo;
    }

    VSCameraInfo getCameraInfo(@NonNull VSCameraFacing facing)
    {
        VSCameraInfo cameraInfo = null;
        // Any facing other than Front or Back leaves the result null.
        switch (facing)
        {
            case Front:
                cameraInfo = getFrontCameraInfo();
                break;
            case Back:
                cameraInfo = getBackCameraInfo();
                break;
        }
        return cameraInfo;
    }

    VSCameraInfo getFrontCameraInfo()
    {
        return this.frontCameraInfo;
    }

    public boolean isSupport(@NonNull VSCameraFacing facing)
    {
        boolean supported = false;
        switch (facing)
        {
            case Front:
                supported = isSupportFront();
                break;
            case Back:
                supported = isSupportBack();
                break;
        }
        return supported;
    }

    public boolean isSupportBack()
    {
        return this.backCameraInfo != null;
    }

    public boolean isSupportFront()
    {
        return this.frontCameraInfo != null;
    }
}

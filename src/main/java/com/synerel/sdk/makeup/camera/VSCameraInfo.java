/*
 * Immutable description of one device camera: its facing, its platform index and the platform info
 * struct. The constructor rejects a null facing, a negative index or null info, so every instance
 * holds usable values.
 */
package com.synerel.sdk.makeup.camera;

import android.hardware.Camera;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

import com.synerel.sdk.makeup.android.VSCameraFacing;

public class VSCameraInfo
{
    @NonNull
    public final VSCameraFacing facing;
    /**
     * Index passed to Camera.open and Camera.getCameraInfo.
     */
    final int platformId;
    final Camera.CameraInfo platformCameraInfo;

    VSCameraInfo(@NonNull VSCameraFacing facing, @IntRange(from = 0L) int platformId, @NonNull Camera.CameraInfo platformCameraInfo)
    {
        if (facing == null)
        {
            throw new IllegalArgumentException("facing");
        }
        if (platformId < 0)
        {
            throw new IllegalArgumentException("platformId < 0");
        }
        if (platformCameraInfo == null)
        {
            throw new NullPointerException("platformCameraInfo");
        }
        this.facing = facing;
        this.platformId = platformId;
        this.platformCameraInfo = platformCameraInfo;
    }
}

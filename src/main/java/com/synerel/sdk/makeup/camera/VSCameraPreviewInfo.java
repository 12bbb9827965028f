/*
 * Holds the last preview geometry: size, rotation state, sensor-to-display orientation, mirroring
 * and the upside-down flag. checkSet stores new values and reports whether anything differed, so
 * callers can redo layout only when the geometry changes. loadFrom derives all six values from an
 * opened camera and the display. getRotateState folds the upside-down flag into the stored
 * rotation, while isRotateVertical uses the raw value. reset zeroes everything, so the next
 * non-zero checkSet reports a change.
 */
package com.synerel.sdk.makeup.camera;

import android.support.annotation.NonNull;
import android.view.Display;

import com.synerel.sdk.makeup.android.VSCameraFacing;

public class VSCameraPreviewInfo
{
    private boolean mirror;
    private int orientation;
    private int previewHeight;
    private int previewWidth;
    private int rotateState;
    private boolean upsideDown;

    /**
     * Every field is compared and updated, even after a difference has been found, so the stored
     * state always matches the arguments.
     */
    public boolean checkSet(int previewWidth, int previewHeight, int rotateState, int orientation, boolean mirror, boolean upsideDown)
    {
        boolean changed = false;
        if (this.previewWidth != previewWidth)
        {
            this.previewWidth = previewWidth;
            changed = true;
        }
        if (this.previewHeight != previewHeight)
        {
            this.previewHeight = previewHeight;
            changed = true;
        }
        if (this.rotateState != rotateState)
        {
            this.rotateState = rotateState;
            changed = true;
        }
        if (this.orientation != orientation)
        {
            this.orientation = orientation;
            changed = true;
        }
        if (this.mirror != mirror)
        {
            this.mirror = mirror;
            changed = true;
        }
        if (this.upsideDown == upsideDown)
        {
            return changed;
        }
        this.upsideDown = upsideDown;
        return true;
    }

    public boolean checkSet(VSCameraPreviewInfo info)
    {
        // A null argument returns false and changes nothing.
        return info != null && checkSet(info.getPreviewWidth(), info.getPreviewHeight(), info.rotateState, info.getOrientation(), info.isMirror(), info.isUpsideDown());
    }

    public int getOrientation()
    {
        return this.orientation;
    }

    public int getPreviewHeight()
    {
        return this.previewHeight;
    }

    public int getPreviewWidth()
    {
        return this.previewWidth;
    }

    public int getRotateState()
    {
        // Upside down adds two quarter turns: a stored state of 3 gives (3+2)%4 = 1.
        return (this.rotateState + (this.upsideDown ? 2 : 0)) % 4;
    }

    public boolean isMirror()
    {
        return this.mirror;
    }

    public boolean isRotateVertical()
    {
        return this.rotateState == 1 || this.rotateState == 3;
    }

    public boolean isUpsideDown()
    {
        return this.upsideDown;
    }

    public void loadFrom(@NonNull VSCamera camera, @NonNull Display display)
    {
        // The display rotation is shifted back one step: rotation 0 is stored as 3 and rotation 1
        // as 0. Mirroring is set only for front cameras.
        checkSet(camera.previewWidth, camera.previewHeight, (display.getRotation() + 3) % 4, VSCameraEngine.getCameraDisplayOrientation(camera, display), camera.cameraInfo.facing == VSCameraFacing.Front, VSCameraEngine.isCameraUpsideDown(camera));
    }

    public void reset()
    {
        this.previewWidth = 0;
        this.previewHeight = 0;
        this.rotateState = 0;
        this.mirror = false;
        this.upsideDown = false;
        this.orientation = 0;
    }
}

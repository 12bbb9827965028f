package com.synerel.sdk.makeup.camera.render;

import android.support.annotation.NonNull;

import com.synerel.sdk.makeup.camera.VSCamera;
import com.synerel.sdk.makeup.camera.VSCameraPreviewInfo;

/**
 * The renderer used while no makeup is applied: frames are not processed and nothing is drawn
 * over the cleared surface.
 */
public class VSDummyCameraRender extends VSMakeupRenderer {

    @Override
    public void onCameraFrame(@NonNull VSCamera camera, @NonNull VSCameraPreviewInfo statesInfo, @NonNull byte[] data) {
    }

    @Override
    public void renderFrame(int textureId) {
    }
}

package com.synerel.sdk.makeup.camera.render;

import android.support.annotation.NonNull;

import com.synerel.sdk.makeup.camera.VSCamera;
import com.synerel.sdk.makeup.camera.VSCameraPreviewInfo;

/**
 * A GL renderer that is also fed every camera preview frame before the frame is drawn.
 */
public abstract class VSMakeupRenderer implements VSGLRenderer {

    public abstract void onCameraFrame(@NonNull VSCamera camera, @NonNull VSCameraPreviewInfo statesInfo, @NonNull byte[] data);
}

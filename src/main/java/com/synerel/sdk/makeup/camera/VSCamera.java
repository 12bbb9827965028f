/*
 * Wraps a platform camera with a guarded lifecycle: startPreview (texture or holder overload)
 * attaches the surface, registers a frame callback and starts preview, while stopPreview and
 * release undo it. The previewing and released flags turn repeated calls into no-ops and block any
 * call after release. Public methods synchronize on the instance. With a consumer callback, frames
 * arrive in one reused buffer that is queued again after each delivery.
 */
package com.synerel.sdk.makeup.camera;

import android.annotation.TargetApi;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.SurfaceHolder;

import com.synerel.sdk.makeup.base.logging.VSLogger;

/**
 * 对android.hardware.Camera的简要封装。
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class VSCamera {

    /**
     * 预览回调
     */
    public interface PreviewCallback {
        /**
         * 一帧预览数据的回调
         *
         * @param data 数据。
         * @param c    对应的{@link VSCamera}。
         */
        void onPreviewFrame(@NonNull byte[] data, @NonNull VSCamera c);
    }

    /**
     * 相机信息。
     */
    @NonNull
    public final VSCameraInfo cameraInfo;

    /**
     * Preview size and pixel format that size the callback buffer. This class never assigns them,
     * so they hold whatever the constructor's VSCameraEngine.readPreviewParams call leaves.
     */
    int previewWidth;
    int previewHeight;
    int previewFormat;

    /**
     * 平台包装对象
     */
    @NonNull
    final Camera platformCamera;

    private boolean previewing;
    private boolean released;
    /**
     * The single buffer given to the platform camera in buffered mode, kept so it can be queued
     * again after every frame.
     */
    private byte[] callbackBuffer;

    private PreviewCallback previewCallback;

    VSCamera(@NonNull VSCameraInfo cameraInfo, @NonNull Camera platformCamera) {
        if (cameraInfo == null) {
            throw new NullPointerException("cameraInfo");
        }
        if (platformCamera == null) {
            throw new NullPointerException("platformCamera");
        }
        this.cameraInfo = cameraInfo;
        this.platformCamera = platformCamera;
        // Runs last, so both final fields are already set when the engine reads this object.
        VSCameraEngine.readPreviewParams(this, platformCamera);
    }

    /**
     * Android平台预览回调，回调给上游实现类
     */
    private final Camera.PreviewCallback platformPreviewCallback = new Camera.PreviewCallback() {

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // The array goes back into the queue only after the consumer returns. The consumer
            // must be done with data by then, because the next frame is written into the same
            // array. Only the re-queue holds the instance lock; the consumer call runs outside it.
            if (previewCallback != null) {
                previewCallback.onPreviewFrame(data, VSCamera.this);

                synchronized (VSCamera.this) {
                    if (callbackBuffer != null) {
                        platformCamera.addCallbackBuffer(callbackBuffer);
                    }
                }
            }
        }
    };

    /**
     * 注册预览回调，根据 previewCallback 是否为空来判断是否使用Buffer回调
     */
    private void setupPreviewCallback() {
        // With no consumer, the unbuffered callback is registered, and the platform callback then
        // finds previewCallback null and does nothing.
        if (previewCallback == null) {
            platformCamera.setPreviewCallback(platformPreviewCallback);
        } else {
            // 需要启用PreviewCallback，使用通过Buffer回调
            platformCamera.setPreviewCallbackWithBuffer(platformPreviewCallback);
            // Width × height × bits per pixel. For example, 640×480 with a 12-bit format gives
            // 3,686,400 elements.
            int frameSize = previewWidth * previewHeight * ImageFormat.getBitsPerPixel(previewFormat);

            // Each buffered start allocates a new array, replacing any left from an earlier
            // session.
            callbackBuffer = new byte[frameSize];
            platformCamera.addCallbackBuffer(callbackBuffer);
        }
    }

    /**
     * 释放相机资源，如果预览中会先停止预览再释放。
     */
    public synchronized void release() {
        VSLogger.info("camera release");
        if (!released) {
            // Runs before released is set; otherwise stopPreview would return early and never
            // clear the callback.
            stopPreview();

            try {
                platformCamera.release();
            } catch (Exception ex) {
                VSLogger.error("release camera", ex);
            }

            // Set even if the platform release threw, so later calls do nothing.
            released = true;
        }
    }

    /**
     * 开启预览显示
     *
     * @param surface  表面
     * @param callback 预览回调
     */
    public synchronized void startPreview(@NonNull SurfaceTexture surface, @Nullable PreviewCallback callback) {
        VSLogger.info("camera startPreview");
        if (released) {
            return;
        }
        if (previewing) {
            return;
        }

        previewCallback = callback;

        try {
            // A surface failure is only logged, and preview is still started.
            try {
                platformCamera.setPreviewTexture(surface);
            } catch (Throwable ex) {
                VSLogger.warning("platformCamera setPreviewTexture", ex);
            }
            setupPreviewCallback();
            platformCamera.startPreview();
            // Reached only if startPreview did not throw, so a failed start leaves previewing
            // false and a later call can retry.
            previewing = true;
        } catch (Exception ex) {
            VSLogger.warning("platformCamera startPreview", ex);
        }
    }

    /**
     * 开启预览显示
     *
     * @param holder   表面Holder
     * @param callback 预览回调
     */
    public synchronized void startPreview(@NonNull SurfaceHolder holder, @Nullable PreviewCallback callback) {
        VSLogger.info("camera startPreview");
        if (released) {
            return;
        }
        if (previewing) {
            return;
        }

        previewCallback = callback;

        try {
            try {
                platformCamera.setPreviewDisplay(holder);
            } catch (Throwable ex) {
                VSLogger.warning("platformCamera setPreviewDisplay", ex);
            }
            setupPreviewCallback();
            platformCamera.startPreview();
            previewing = true;
        } catch (Exception ex) {
            VSLogger.warning("platformCamera startPreview", ex);
        }
    }

    /**
     * 停止预览。
     */
    public synchronized void stopPreview() {
        VSLogger.info("camera stopPreview");
        if (released) {
            return;
        }
        if (!previewing) {
            return;
        }

        try {
            VSLogger.info("camera clear PreviewCallback");
            // The callback is cleared before stopping, so the consumer gets no frames during
            // shutdown.
            platformCamera.setPreviewCallback(null);
            platformCamera.stopPreview();
        } catch (Exception ex) {
            // 停止预览失败时忽略异常
        }

        // Cleared even when the platform calls threw.
        previewing = false;
    }
}

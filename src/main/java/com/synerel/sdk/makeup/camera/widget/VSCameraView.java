/*
 * Shows a camera preview through a GLSurfaceView that a pluggable makeup renderer draws on, with
 * frame-rate limiting and single-frame picture capture. Preview frames arrive in previewCallback,
 * go to makeupRenderer together with previewInfo, and request a render; CameraRenderer then draws
 * and lets PictureCapturer serve a pending picture request. The camera opens through
 * VSCameraEngine, whose success path runs setupCamera, and preview starts only once both a camera
 * and a created surface exist. The host drives the lifecycle: surface callbacks start and stop
 * preview, onPause releases the camera while keeping the facing so onResume can reopen it, and
 * onDestroy ends everything.
 */
package com.synerel.sdk.makeup.camera.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;

import com.synerel.sdk.makeup.android.VSCameraFacing;
import com.synerel.sdk.makeup.android.util.VSValidates;
import com.synerel.sdk.makeup.base.logging.VSLogger;
import com.synerel.sdk.makeup.camera.VSCamera;
import com.synerel.sdk.makeup.camera.VSCameraEngine;
import com.synerel.sdk.makeup.camera.VSCameraPreviewInfo;
import com.synerel.sdk.makeup.camera.VSOpenCameraCallback;
import com.synerel.sdk.makeup.camera.render.VSDummyCameraRender;
import com.synerel.sdk.makeup.camera.render.VSGLRenderer;
import com.synerel.sdk.makeup.camera.render.VSGLRendererWrapper;
import com.synerel.sdk.makeup.camera.render.VSMakeupRenderer;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.opengles.GL10;

@TargetApi(14)
public class VSCameraView extends FrameLayout {

    /**
     * Package-visible so PictureCapturer can read its size and post delivery to it.
     */
    PreviewSurfaceView glSurfaceView;

    VSCamera camera;

    VSMakeupRenderer makeupRenderer;

    /**
     * Pending picture request; takePicture sets it and the next drawn frame consumes and clears
     * it.
     */
    PictureCallback pictureCallback;

    /**
     * True only between a successful camera.startPreview and the next stopPreview.
     */
    boolean previewing;

    private CameraRenderer renderer;

    private Display display;

    /**
     * Stays null until an open succeeds, so openOrStartPreview can only reopen a facing that has
     * opened before.
     */
    private VSCameraFacing cameraFacing;

    /**
     * Zero means no throttling; only setDesiredFPS sets it, and only to positive values.
     */
    private int desiredFps;

    private SurfaceHolder surfaceHolder;

    /**
     * 相机预览输出的 Texture，帧数据通过预览回调交给渲染器
     */
    private SurfaceTexture dummyTexture = new SurfaceTexture(0x000F4240 /* 1000000 */);

    /**
     * True from the moment a frame is read back until its result is delivered.
     */
    final AtomicBoolean takingPicture = new AtomicBoolean(false);

    /**
     * Toggled by pauseRender and resumeRender; while false, frames skip the renderer but still go
     * through throttling.
     */
    private boolean rendering = true;

    private VSCamera.PreviewCallback previewCallback = new VSCamera.PreviewCallback() {

        @Override
        public void onPreviewFrame(@NonNull byte[] data, @NonNull VSCamera camera) {
            VSLogger.info("onPreviewFrame");
            long takenTimeStamp = SystemClock.elapsedRealtime();
            if (rendering) {
                if (takingPicture.get()) {
                    // Returning here also skips the frame-rate sleep below.
                    return;
                }
                if (null != makeupRenderer) {
                    // makeupRenderer is read once per frame, so a renderByGL swap applies from the
                    // next frame on.
                    makeupRenderer.onCameraFrame(camera, previewInfo, data);
                    if (null != glSurfaceView) {
                        VSLogger.error("onDrawFrame requestRender");
                        glSurfaceView.requestRender();
                    }
                }
            }
            // delayed is the time spent handling this frame in milliseconds.
            int delayed = (int) (SystemClock.elapsedRealtime() - takenTimeStamp);
            if (desiredFps > 0) {
                // For example, at 25 fps preferTook is 40; if handling took 15 ms, the callback
                // sleeps 25 ms before returning. Above 1000 fps integer division gives 0 and it
                // never sleeps.
                int preferTook = 1000 / desiredFps;
                if (delayed < preferTook) {
                    // 帧处理过快时休眠，以限制为期望帧率
                    try {
                        Thread.sleep(VSValidates.validVal(preferTook - delayed, 0, preferTook));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            VSLogger.info("surfaceCreated");
            surfaceHolder = holder;
            // Preview cannot start before this because startPreview needs surfaceHolder.
            openOrStartPreview();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            VSLogger.info("surfaceChanged");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            VSLogger.info("surfaceDestroyed");
            // Cleared so a later startPreview does nothing until the surface is created again.
            surfaceHolder = null;
            stopPreview();
        }
    };

    private VSCameraPreviewInfo previewInfo = new VSCameraPreviewInfo();

    public VSCameraView(Context context) {
        this(context, null);
    }

    public VSCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VSCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private synchronized void ensurePreviewing() {
        if (!previewing) {
            openOrStartPreview();
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Precondition: the context must be an Activity, or this cast throws; its display drives
        // orientation and preview info.
        Activity activity = (Activity) context;
        display = activity.getWindowManager().getDefaultDisplay();

        glSurfaceView = new PreviewSurfaceView(getContext());
        addView(glSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        // A placeholder renderer is installed so frames have a target before renderByGL is called.
        makeupRenderer = new VSDummyCameraRender();
        renderer = new CameraRenderer(makeupRenderer);
        glSurfaceView.getHolder().addCallback(surfaceCallback);
        glSurfaceView.setRenderer(renderer);
        // With WHEN_DIRTY, draws happen only on requestRender, issued once per handled preview
        // frame.
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    private void openCamera(final VSCameraFacing cameraFacing, final VSOpenCameraCallback callback) {
        if (cameraFacing != null) {
            VSCameraEngine.open(cameraFacing, new VSOpenCameraCallback() {

                @Override
                public void onOpenCameraFailed(@NonNull VSCameraFacing cameraFacing, @OpenCameraErrCode int code) {
                    if (callback != null) {
                        callback.onOpenCameraFailed(cameraFacing, code);
                    }
                }

                @Override
                public void onOpenCameraSuccess(@NonNull VSCameraFacing cameraFacing, @NonNull VSCamera camera) {
                    VSCameraView.this.cameraFacing = cameraFacing;
                    VSCameraView.this.setupCamera(camera);
                    if (callback != null) {
                        callback.onOpenCameraSuccess(cameraFacing, camera);
                    }
                }
            });
        }
    }

    private synchronized void openOrStartPreview() {
        // Opening leads to setupCamera, which starts preview itself; with no facing and no camera,
        // startPreview does nothing.
        if (cameraFacing != null && camera == null) {
            openCamera(cameraFacing, null);
        } else {
            startPreview();
        }
    }

    private synchronized void startPreview() {
        VSLogger.info("VSCameraView determineDisplay");
        // Stopping first makes this a restart when preview is already running.
        stopPreview();
        if (camera != null && surfaceHolder != null) {
            try {
                // On a throw previewing stays false, so ensurePreviewing will try again later.
                camera.startPreview(dummyTexture, previewCallback);
                previewing = true;
                previewInfo.loadFrom(camera, display);
            } catch (Exception e) {
                VSLogger.error("determineDisplay", e);
                e.printStackTrace();
            }
        }
    }

    private synchronized void stopPreview() {
        VSLogger.info("VSCameraView stopPreview");
        if (previewing) {
            if (camera != null) {
                camera.stopPreview();
            }
            previewing = false;
        }
    }

    private synchronized void releaseCamera() {
        VSLogger.info("VSCameraView releaseCamera");
        stopPreview();
        if (camera != null) {
            camera.release();
        }
        camera = null;
        // Resetting it lets the view be measured without a stale preview aspect once the camera is
        // gone.
        previewInfo.reset();
    }

    private synchronized void setupCamera(VSCamera camera) {
        VSLogger.info("setupCamera");
        // Releases the previous camera before this.camera is replaced by the new one.
        releaseCamera();
        VSCameraEngine.setCameraDisplayOrientation(this.camera = camera, display);
        previewInfo.loadFrom(this.camera, display);
        // Re-measures PreviewSurfaceView to the new preview aspect ratio.
        glSurfaceView.requestLayout();
        // Starts only if the surface already exists; otherwise surfaceCreated starts it.
        startPreview();
    }

    public void defaultRender() {
        renderByGL(new VSDummyCameraRender());
    }

    public int getCameraViewHeight() {
        return glSurfaceView != null ? glSurfaceView.getHeight() : getHeight();
    }

    public int getCameraViewWidth() {
        return glSurfaceView != null ? glSurfaceView.getWidth() : getWidth();
    }

    public void onDestroy() {
        VSLogger.info("VSCameraView onDestroy");
        releaseCamera();
        // Clearing the facing keeps later surface or resume events from reopening the camera.
        cameraFacing = null;
        // Released texture cannot be used again, so the view can no longer preview after this.
        dummyTexture.release();
        if (renderer != null) {
            renderer.release();
        }
    }

    public void onPause() {
        VSLogger.info("VSCameraView onPause");
        // cameraFacing is kept, so onResume reopens the same camera through openOrStartPreview.
        releaseCamera();
    }

    public void onResume() {
        VSLogger.info("VSCameraView onResume");
        ensurePreviewing();
    }

    public void pauseRender() {
        rendering = false;
        // makeupRenderer is null only after renderByGL(null), since init installs a placeholder.
        if (null == makeupRenderer) {
            // 如果没有GLSurface渲染，则调用完整的暂停
            stopPreview();
        }
    }

    public void renderByGL(VSMakeupRenderer renderer) {
        makeupRenderer = renderer;
        this.renderer.setGLRenderer(makeupRenderer);
        ensurePreviewing();
    }

    public void resumeRender() {
        rendering = true;
        if (null == makeupRenderer) {
            // 如果没有GLSurface渲染，则调用完整的恢复
            openOrStartPreview();
        }
    }

    public void setCameraFacing(@Nullable VSCameraFacing cameraFacing, @Nullable final VSOpenCameraCallback callback) {
        if (cameraFacing != null) {
            // Asking for the current facing does nothing, and in that case the callback is never
            // called.
            if (cameraFacing != this.cameraFacing) {
                openCamera(cameraFacing, callback);
            }
        }
    }

    public void setDesiredFPS(int fps) {
        if (fps > 0) {
            desiredFps = fps;
        }
    }

    public void takePicture(@NonNull final PictureCallback callback) {
        pictureCallback = null;
        if (callback != null) {
            // A request needs a running preview; the picture is taken from the next frame drawn,
            // after a preview frame requests a render.
            if (camera != null && previewing) {
                // Resetting the flag lets a new request be served even if one was left unfinished.
                takingPicture.set(false);
                pictureCallback = callback;
            } else {
                callback.cameraPictureFailed(PictureCallback.CODE_ILLEGAL_STATE);
            }
        }
    }

    /**
     * 渲染回调
     */
    private class CameraRenderer extends VSGLRendererWrapper {

        CameraRenderer(VSGLRenderer renderer) {
            super(renderer);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            VSLogger.info("onDrawFrame");
            // While a capture is being delivered, drawing is skipped so the surface keeps the
            // captured frame.
            if (!takingPicture.get()) {
                super.onDrawFrame(gl);
            }
            // Runs after drawing so the read-back includes this frame; with no pending request it
            // does nothing more.
            PictureCapturer.capture(VSCameraView.this, pictureCallback);
        }

        @Override
        public void runOnDraw(Runnable runnable) {
            super.runOnDraw(runnable);
        }
    }

    class PreviewSurfaceView extends GLSurfaceView {

        private VSPreviewMeasureResult measureResult;

        public PreviewSurfaceView(Context context) {
            super(context);
            setEGLContextClientVersion(2);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The measure result object is reused across passes instead of being created again.
            measureResult = VSPreviewMeasureHelper.measure(widthMeasureSpec, heightMeasureSpec, previewInfo, measureResult);
            // Sizes are taken from the specs and the modes ignored, so the view can be larger than
            // its parent; centre gravity splits the overflow between both sides.
            super.setMeasuredDimension(View.MeasureSpec.getSize(measureResult.widthMeasureSpec), View.MeasureSpec.getSize(measureResult.heightMeasureSpec));
        }
    }

    public interface PictureCallback {

        /**
         * 未查询到错误信息
         */
        int CODE_UNKNOWN = -1000;

        /**
         * 不支持该功能
         */
        int CODE_NOT_SUPPORT = -1;

        /**
         * 相机状态非法
         */
        int CODE_ILLEGAL_STATE = -2;

        /**
         * 拍照失败
         *
         * @param errCode 错误码
         */
        void cameraPictureFailed(int errCode);

        /**
         * 拍照结果回调
         *
         * @param bitmap 图片
         */
        void cameraPictureResult(Bitmap bitmap);
    }
}

/*
 * Drives lip makeup on a live camera preview. When the base controller reports a loaded face
 * resource, this class builds a makeup processor from it, switches the camera view to a GL
 * renderer, and hands any waiting lip textures to the processor. Camera frames go to the processor
 * for face pose detection, and each GL frame asks it to paint; both happen only while the base
 * class's mModelInit flag is set. The settings getters and setters are synchronized; until the
 * model and the processor both exist, the getters return zero and the setters do nothing. initView
 * with a camera view must come before resource loading, or no renderer is attached.
 */
package com.synerel.sdk.makeup.android.internal.impl;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.synerel.sdk.makeup.android.VSLipsTextureInfo;
import com.synerel.sdk.makeup.android.internal.VSMakeupProcessor;
import com.synerel.sdk.makeup.android.ui.VSMakeupSettingsSupport;
import com.synerel.sdk.makeup.android.vsface.VSFaceBaseController;
import com.synerel.sdk.makeup.android.vsface.VSFaceResource;
import com.synerel.sdk.makeup.base.logging.VSLogger;
import com.synerel.sdk.makeup.camera.VSCamera;
import com.synerel.sdk.makeup.camera.VSCameraPreviewInfo;
import com.synerel.sdk.makeup.camera.render.VSMakeupRenderer;
import com.synerel.sdk.makeup.camera.widget.VSCameraView;

public class VSLipController extends VSFaceBaseController implements VSMakeupSettingsSupport {

    private VSMakeupProcessor mMakeupProcessor;
    private VSCameraView mCameraView;
    private VSLipsTextureInfo mLipsInfo;

    public void initView(@NonNull VSCameraView cameraView) {
        mCameraView = cameraView;
        // The view is stored before the base setup runs, so that a later onResourceLoaded can find
        // it and attach the renderer.
        initView(mCameraView.getContext());
    }

    public void setLipsInfo(VSLipsTextureInfo lipsInfo) {
        mLipsInfo = lipsInfo;
        // If the model is already initialised, the textures are applied at once; otherwise they
        // are kept until onResourceLoaded applies them.
        checkSetLipsInfo();
    }

    @Override
    public synchronized boolean statePrepared() {
        return mModelInit && mMakeupProcessor != null;
    }

    @Override
    public boolean supportBeauty() {
        return true;
    }

    @Override
    public boolean supportAlpha() {
        return true;
    }

    @Override
    public synchronized float getBeautyVal() {
        return statePrepared() ? mMakeupProcessor.getBeautyFactor() : 0.0F;
    }

    @Override
    public synchronized float getAlphaVal() {
        return statePrepared() ? mMakeupProcessor.getAlpha() : 0.0F;
    }

    @Override
    public synchronized void setBeautyVal(float val) {
        if (statePrepared()) {
            // The float is truncated to int before it reaches the processor, so 0.9 becomes 0 and
            // 42.7 becomes 42.
            mMakeupProcessor.setBeautyFactor((int) val);
        }
    }

    @Override
    public synchronized void setAlphaVal(float val) {
        if (statePrepared()) {
            mMakeupProcessor.setAlpha(val);
        }
    }

    public VSMakeupProcessor getMakeupProcessor() {
        return mMakeupProcessor;
    }

    @Override
    protected void onResourceLoaded(@NonNull Context context, @NonNull VSFaceResource makeupInfo,
                                    @NonNull InitModelCallback callback) {

        if (makeupInfo != null) {
            // The earlier processor is recycled first, so a second load does not leave the old one
            // alive beside the new one.
            releaseProcessor();
            VSMakeupProcessor makeupProcessor = VSMakeupProcessor.createMakeupProcessor(makeupInfo);
            if (makeupProcessor != null) {
                mMakeupProcessor = makeupProcessor;
                callback.onInit();
                if (mCameraView != null) {
                    // A new renderer is attached for each processor created, and only when
                    // initView was given a camera view.
                    mCameraView.renderByGL(new RendererImpl());
                }
                // Applies lip textures that arrived before loading finished.
                checkSetLipsInfo();
            } else {
                callback.onInitFailed();
            }
        }
    }

    private void checkSetLipsInfo() {
        // The held info is cleared after use, so the same textures are handed to the processor
        // only once.
        if (mModelInit && mLipsInfo != null) {
            mMakeupProcessor.setLipImage(mLipsInfo.fullLips, mLipsInfo.upperLips, mLipsInfo.downLips);
            mLipsInfo = null;
        }
    }

    @Override
    public void onDestroy() {
        // The view reference is dropped and the processor is recycled, so a later settings call
        // finds statePrepared false.
        super.onDestroy();
        mCameraView = null;
        releaseProcessor();
    }

    private void releaseProcessor() {
        if (mMakeupProcessor != null) {
            mMakeupProcessor.recycle();
        }
        mMakeupProcessor = null;
    }

    /**
     * Bridges the camera view and the processor: preview bytes come in through onCameraFrame, and
     * painting is triggered from renderFrame.
     */
    private class RendererImpl extends VSMakeupRenderer {
        /**
         * Time of the previous verbose render in elapsed milliseconds; it is zero until the first
         * one, so no delta is logged for the first frame.
         */
        private long mRenderTime;

        @Override
        public void onCameraFrame(@NonNull VSCamera camera, @NonNull VSCameraPreviewInfo statesInfo,
                                  @NonNull byte[] data) {
            if (mModelInit) {
                long starTime = SystemClock.elapsedRealtime();
                // Preview size, rotation and mirror flag are taken from the preview info, and the
                // call is timed with elapsedRealtime for the debug log.
                mMakeupProcessor.decodeAndDetectFacePose(data, statesInfo.getPreviewWidth(),
                        statesInfo.getPreviewHeight(),
                        null, statesInfo.getRotateState(),
                        statesInfo.isMirror(), "", null);
                long endTime = SystemClock.elapsedRealtime();
                long time = endTime - starTime;
                VSLogger.debug("onPreviewFrameUpdate track time:  " + time);
            }
        }

        @Override
        public void renderFrame(int textureId) {
            // Frame-to-frame timing is only measured at log level 5 or above; for example, renders
            // at 1000 ms and 1033 ms log a delta of 33.
            if (VSLogger.getLevel() >= 5) {
                long lastTime = mRenderTime;
                long curTime = SystemClock.elapsedRealtime();
                if (lastTime > 0) {
                    VSLogger.debug("<VSMakeup> renderFrame delta = " +
                            (curTime - lastTime));
                }
                renderFrame0();
                // The time is stored after painting, so the next delta runs from this frame's
                // start to the next frame's start.
                mRenderTime = curTime;
            } else {
                renderFrame0();
            }
        }

        private void renderFrame0() {
            if (mModelInit) {
                mMakeupProcessor.paintFrame();
            }
        }
    }
}

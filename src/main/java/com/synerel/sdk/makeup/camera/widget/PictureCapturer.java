/*
 * Reads back the frame just drawn by the camera view's renderer into a bitmap and delivers it to a
 * pending picture callback on the UI thread. It takes the view's pending callback and raises the
 * view's takingPicture flag. That flag makes preview frames get dropped and drawing get skipped
 * until the posted delivery clears it.
 */
package com.synerel.sdk.makeup.camera.widget;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.support.annotation.NonNull;

import com.synerel.sdk.makeup.base.logging.VSLogger;
import com.synerel.sdk.makeup.camera.render.VSGLUtils;

import java.util.concurrent.atomic.AtomicBoolean;

class PictureCapturer {

    public static void capture(@NonNull VSCameraView view, final VSCameraView.PictureCallback callback) {
        // Clearing first means each request is served by one frame; this runs on every drawn
        // frame, and with a null callback it does nothing more.
        view.pictureCallback = null;
        if (callback != null) {
            view.takingPicture.set(true);
            final GLSurfaceView surfaceView = view.glSurfaceView;
            if (surfaceView != null) {
                Bitmap bmp = null;
                try {
                    int w = surfaceView.getWidth(), h = surfaceView.getHeight();
                    int b[] = new int[w * h];
                    // The read covers the whole surface and works because this is called from
                    // onDrawFrame, on the render thread with the fresh frame current.
                    VSGLUtils.jGLPixelstoARGB(0, 0, w, h, b);
                    bmp = Bitmap.createBitmap(b, w, h, Bitmap.Config.RGB_565);
                } catch (Throwable e) {
                    VSLogger.error("takePicture", e);
                }

                final Bitmap finalBmp = bmp;
                final AtomicBoolean takingPicture = view.takingPicture;
                surfaceView.post(new Runnable() {

                    @Override
                    public void run() {
                        if (finalBmp == null) {
                            callback.cameraPictureFailed(VSCameraView.PictureCallback.CODE_UNKNOWN);
                        } else {
                            callback.cameraPictureResult(finalBmp);
                        }
                        // Cleared only after the callback returns, so rendering stays frozen on
                        // the captured frame until delivery ends.
                        takingPicture.set(false);
                    }
                });
            } else {
                view.takingPicture.set(false);
            }
        }
    }
}

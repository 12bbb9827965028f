/*
 * Hosts a camera view inside a caller's container and lets the lip controller draw its model onto
 * it. Model-init and camera-open events go to the one StateCallback given to setStateCallback.
 * attach must run first: it creates the view, wires the lip controller to it and opens the front
 * camera, and until then switchCamera and snapshot do nothing. The lifecycle methods always
 * forward to the lip controller, and to the camera view only while one exists.
 */
package com.synerel.sdk.makeup.android.internal;

import android.support.annotation.NonNull;
import android.view.Display;
import android.view.ViewGroup;

import com.synerel.sdk.makeup.android.VSCameraFacing;
import com.synerel.sdk.makeup.android.VSMakeupController;
import com.synerel.sdk.makeup.android.internal.impl.VSLipController;
import com.synerel.sdk.makeup.android.vsface.VSFaceBaseController;
import com.synerel.sdk.makeup.camera.VSCamera;
import com.synerel.sdk.makeup.camera.VSOpenCameraCallback;
import com.synerel.sdk.makeup.camera.widget.VSCameraView;

import android.graphics.Bitmap;

/**
 * The controller of VSInternalDebugFragment: a camera view in the fragment's container, with the
 * lip controller's model on it, following the fragment's lifecycle.
 */
public class VSInternalDebugController implements VSMakeupController {

    private final VSLipController lipController = new VSLipController();
    private VSCameraView cameraView;
    private StateCallback stateCallback;

    /**
     * Attaches a camera view to the container and opens the front camera.
     */
    public void attach(ViewGroup container, Display display) {
        // A null container or a second attach is ignored, and the existing view stays in place.
        if (container == null || cameraView != null) {
            return;
        }
        cameraView = new VSCameraView(container.getContext());
        // The camera view fills the whole container.
        container.addView(cameraView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The adapter reads stateCallback each time an event fires, so a callback set after attach
        // still receives these events; with none set, they are dropped.
        lipController.setStateCallback(new VSFaceBaseController.StateCallbackAdapter() {
            @Override
            public void preInitModel() {
                if (stateCallback != null) {
                    stateCallback.preInit();
                }
            }

            @Override
            public void postInitModel(boolean success) {
                if (stateCallback != null) {
                    stateCallback.postInit(success);
                }
            }
        });
        // The lip controller is bound to the view before any camera is opened on it.
        lipController.initView(cameraView);
        switchCamera(VSCameraFacing.Front);
    }

    public void onResume() {
        lipController.onResume();
        if (cameraView != null) {
            cameraView.onResume();
        }
    }

    public void onPause() {
        lipController.onPause();
        if (cameraView != null) {
            cameraView.onPause();
        }
    }

    public void onStart() {
        lipController.onStart();
    }

    public void onStop() {
        lipController.onStop();
    }

    public void onDestroy() {
        lipController.onDestroy();
        if (cameraView != null) {
            cameraView.onDestroy();
            // Clearing the field lets a later attach build a fresh view, and makes switchCamera
            // and snapshot no-ops until then.
            cameraView = null;
        }
    }

    @Override
    public VSMakeupController switchCamera(VSCameraFacing facing) {
        if (cameraView != null) {
            // The open result arrives later through this callback; on failure only the facing that
            // failed is passed on, and the error code is not.
            cameraView.setCameraFacing(facing, new VSOpenCameraCallback() {
                @Override
                public void onOpenCameraFailed(@NonNull VSCameraFacing cameraFacingFailed, @OpenCameraErrCode int errCode) {
                    if (stateCallback != null) {
                        stateCallback.cameraOpenFailed(cameraFacingFailed);
                    }
                }

                @Override
                public void onOpenCameraSuccess(@NonNull VSCameraFacing cameraFacing, @NonNull VSCamera camera) {
                    if (stateCallback != null) {
                        stateCallback.cameraOpened(cameraFacing);
                    }
                }
            });
        }
        // Returns this for chaining even when no view exists and nothing was done.
        return this;
    }

    @Override
    public VSMakeupController setStateCallback(StateCallback callback) {
        stateCallback = callback;
        return this;
    }

    /**
     * Takes a picture of the camera view; the callback gets null when that fails.
     */
    @Override
    public VSMakeupController snapshot(final SnapshotCallback snapshotCallback) {
        // With no view or no callback the request is dropped, and nothing is ever called back.
        if (cameraView != null && snapshotCallback != null) {
            cameraView.takePicture(new VSCameraView.PictureCallback() {
                @Override
                public void cameraPictureFailed(int errCode) {
                    snapshotCallback.onMakeupSnapshotResult(null);
                }

                @Override
                public void cameraPictureResult(Bitmap bitmap) {
                    snapshotCallback.onMakeupSnapshotResult(bitmap);
                }
            });
        }
        return this;
    }
}

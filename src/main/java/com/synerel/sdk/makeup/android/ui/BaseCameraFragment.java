/*
 * Base fragment that inflates its root view once, opens the front camera inside it, and forwards
 * pause, resume and destroy to the camera view. Subclasses supply the layout through
 * inflateRootView and build their controls in initView. initView runs only after the first camera
 * open succeeds; if that open fails, onNoCameraPermission shows a toast and finishes the activity.
 * Each successful open records the facing so that performSwitchCamera can flip between front and
 * back. The setters for share, add-cart and switch-camera store a flag and at once call the
 * matching check hook, which reads the flag back through the show getters.
 */
package com.synerel.sdk.makeup.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.sdk.makeup.android.VSCameraFacing;
import com.synerel.sdk.makeup.android.util.ViewUtil;
import com.synerel.sdk.makeup.camera.R;
import com.synerel.sdk.makeup.camera.VSCamera;
import com.synerel.sdk.makeup.camera.VSOpenCameraCallback;
import com.synerel.sdk.makeup.camera.widget.VSCameraView;

abstract class BaseCameraFragment extends Fragment {
    protected View mCameraContainer;
    protected VSCameraView mCameraView;
    protected VSMakeupProduct mMakeupProduct;
    protected View mRootView;
    /**
     * Stays null until a camera open succeeds, and keeps its old value when an open fails.
     */
    private VSCameraFacing cameraFacing;
    /**
     * All three flags default to true, so these views count as enabled until a setter turns them
     * off.
     */
    private boolean shareEnabled = true;
    private boolean addCartEnabled = true;
    private boolean switchCameraEnabled = true;

    private void initCameraViewFromRoot() {
        initCameraView(mRootView);
    }

    protected abstract void checkAddCartVisibleState();

    protected abstract void checkShareVisibleState();

    protected abstract void checkSwitchCameraVisibleState();

    public VSCameraView getCameraView() {
        return mCameraView;
    }

    /**
     * Called at most once per instance because onCreateView caches the result. The view must hold
     * vs_sdk_camera_container with vs_sdk_camera_view inside it, or the lookups in initCameraView
     * return null and the next call throws.
     */
    protected abstract View inflateRootView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState);

    protected void initCameraView(final View rootView) {
        mCameraContainer = rootView.findViewById(R.id.vs_sdk_camera_container);
        mCameraView = (VSCameraView) mCameraContainer.findViewById(R.id.vs_sdk_camera_view);
        // The first open always uses the front camera. A failure here goes to
        // onNoCameraPermission, not to onOpenCameraFailed, which only the switch path uses.
        mCameraView.setCameraFacing(VSCameraFacing.Front, new VSOpenCameraCallback() {
            @Override
            public void onOpenCameraFailed(@NonNull final VSCameraFacing cameraFacingFailed, @OpenCameraErrCode final int errCode) {
                onNoCameraPermission();
            }

            @Override
            public void onOpenCameraSuccess(@NonNull final VSCameraFacing cameraFacing, @NonNull final VSCamera camera) {
                BaseCameraFragment.this.cameraFacing = cameraFacing;
                // The subclass UI is built only once a camera is open, so this can run after
                // onCreateView has already returned.
                initView(rootView);
            }
        });
    }

    /**
     * The base body is empty. Overrides must still call super because of the annotation.
     */
    @CallSuper
    protected void initView(final View rootView) {
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The cached root view is returned when the view is recreated, so the layout is not
        // inflated again and the camera is not reopened.
        if (mRootView == null) {
            mRootView = inflateRootView(inflater, container, savedInstanceState);
            initCameraViewFromRoot();
        }

        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Null when onCreateView never ran, so the destroy call is skipped.
        final VSCameraView cameraView = getCameraView();
        if (cameraView != null) {
            cameraView.onDestroy();
        }
    }

    /**
     * 没有相机权限
     */
    protected void onNoCameraPermission() {
        final Activity activity = getActivity();
        if (activity != null) {
            ViewUtil.showToast(activity.getApplicationContext(), R.string.vs_sdk_makeup_camera_open_error);
            activity.finish();
        }
    }

    /**
     * Reached only from the callback in performSwitchCamera. Subclasses may override it to handle
     * a failed switch differently.
     */
    protected void onOpenCameraFailed(final VSCameraFacing cameraFacingFailed, @VSOpenCameraCallback.OpenCameraErrCode final int errCode) {
        final Activity activity = getActivity();
        if (activity != null) {
            ViewUtil.showToast(activity.getApplicationContext(), R.string.vs_sdk_makeup_camera_open_error);
            activity.finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        final VSCameraView cameraView = getCameraView();
        if (cameraView != null) {
            cameraView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        final VSCameraView cameraView = getCameraView();
        if (cameraView != null) {
            cameraView.onResume();
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 关闭本Fragment对应的Activity
     */
    protected void performFinishActivity() {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    protected void performSwitchCamera() {
        // Any state other than Back selects Back, including a null facing before the first open.
        // For example, null or Front gives Back, and Back gives Front.
        VSCameraFacing facing = VSCameraFacing.Back;
        if (VSCameraFacing.Back == cameraFacing) {
            facing = VSCameraFacing.Front;
        }
        final VSCameraView cameraView = mCameraView;
        if (cameraView != null) {
            cameraView.setCameraFacing(facing, new VSOpenCameraCallback() {
                @Override
                public void onOpenCameraFailed(@NonNull final VSCameraFacing cameraFacingFailed, @OpenCameraErrCode final int errCode) {
                    BaseCameraFragment.this.onOpenCameraFailed(cameraFacingFailed, errCode);
                }

                @Override
                public void onOpenCameraSuccess(@NonNull final VSCameraFacing cameraFacing, @NonNull final VSCamera camera) {
                    // Only a successful open updates the facing, so after a failure the next
                    // switch targets the same side again.
                    BaseCameraFragment.this.cameraFacing = cameraFacing;
                }
            });
        }
    }

    /**
     * The hook runs immediately, even if called before the fragment's views exist.
     */
    public void setAddCartEnabled(final boolean addCartEnabled) {
        this.addCartEnabled = addCartEnabled;
        checkAddCartVisibleState();
    }

    public void setMakeupProduct(@NonNull final VSMakeupProduct makeupProduct) {
        mMakeupProduct = makeupProduct;
    }

    public void setShareEnabled(final boolean shareEnabled) {
        this.shareEnabled = shareEnabled;
        checkShareVisibleState();
    }

    public void setSwitchCameraEnabled(final boolean switchCameraEnabled) {
        this.switchCameraEnabled = switchCameraEnabled;
        checkSwitchCameraVisibleState();
    }

    protected boolean showAddCartView() {
        return addCartEnabled;
    }

    protected boolean showShareView() {
        return shareEnabled;
    }

    protected boolean showSwitchCamera() {
        return switchCameraEnabled;
    }
}

/*
 * Runs a camera screen with two overlays on top of the camera view. The live overlay holds a
 * header, an opacity slider, a subclass-filled custom area and a bottom bar. The preview overlay
 * shows a captured snapshot with share, cancel and save buttons. Capture goes performTakePicture →
 * doCapture → uiPreDoCaptureState, then takePicture. A bitmap switches to uiCaptureState and binds
 * save; a failure, cancel or save returns through uiCaptureRevertState. Every user action is also
 * forwarded to the optional VSMakeupCallbacks after a null check. initView must run before the ui*
 * state methods, since uiCaptureRevertState and uiPreDoCaptureState dereference the capture button
 * without a check.
 */
package com.synerel.sdk.makeup.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.synerel.sdk.makeup.android.VSMakeupCallbacks;
import com.synerel.sdk.makeup.android.util.VSSnapshotHelper;
import com.synerel.sdk.makeup.android.util.ViewUtil;
import com.synerel.sdk.makeup.camera.R;
import com.synerel.sdk.makeup.camera.widget.VSCameraView;

import java.io.File;

abstract class MakeupCameraFragment extends BaseCameraFragment {

    protected View mPreviewOverlay;
    protected ImageView mCameraSnapshot;

    protected View mCameraMainOverlay;
    protected View mCameraOverlayHeader;
    protected View mCameraOverlayBtm;
    protected View mCameraOverlaySetting;

    protected SeekBar mCameraOverlaySettingAlpha;
    protected View mCameraOverlayCaptureV;
    protected View mCameraOverlayCloseV;
    protected View mCameraOverlaySwitchCameraV;
    protected View mCameraOverlayBeautySwitchV;
    protected View mCameraOverlayAddCartV;

    protected View mPreviewHeaderSaveV;
    protected View mPreviewHeaderCancelV;
    protected View mPreviewHeaderShareV;
    protected ViewGroup mCustomizeContainer;
    protected VSMakeupCallbacks mMakeupCallbacks;

    /**
     * Set true when a capture starts in uiPreDoCaptureState and back to false by
     * uiAllInitHiddenState and uiAllNormalState.
     */
    private boolean capturing;

    /**
     * Divisor that turns slider progress into a 0–1 alpha; the default 100 is replaced by the seek
     * bar's own max in initCameraOverlaySetting.
     */
    protected float mCameraOverlaySettingAlphaMax = 100.0F;
    /**
     * Header and close-button flags are read through showOverlayHeader and showCloseButton, and
     * are reapplied whenever the overlay returns to its normal state.
     */
    private boolean headerBarShown = true;
    private boolean closeButtonShown = true;

    /**
     * Builds the bitmap handed to the share callback from the snapshot ImageView, so it reflects
     * whatever picture the preview overlay currently shows.
     */
    private Bitmap initCameraViewFromRoot() {
        return VSSnapshotHelper.getBitmap(mCameraSnapshot, true);
    }

    /**
     * Rebound after every successful capture so the save button always saves the latest bitmap
     * rather than one from an earlier capture.
     */
    private void bindSaveAction(final Bitmap bitmap) {
        ViewUtil.click(mPreviewHeaderSaveV, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced with null before saving, so repeated taps cannot save
                // the same bitmap twice before the next capture binds a new handler.
                ViewUtil.click(v, null);
                saveSnapshotToFile(v, bitmap);
                // The UI reverts to live camera 300 ms later, while performTakePictureSave
                // notifies the callback right away, before that revert.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        uiCaptureRevertState();
                    }
                }, 300L);
                performTakePictureSave();
            }
        });
    }


    /**
     * The context is taken from the clicked view because the save result may arrive later; both
     * outcomes go to overridable hooks.
     */
    private void saveSnapshotToFile(View view, Bitmap bitmap) {
        final Context context = view.getContext();
        VSSnapshotHelper.saveSnapshot(context, bitmap, new VSSnapshotHelper.SaveSnapshotCallback() {
            @Override
            public void onSnapshotSaveFailed() {
                MakeupCameraFragment.this.onSnapshotSaveFailed(context);
            }

            @Override
            public void onSnapshotSaved(File file) {
                MakeupCameraFragment.this.onSnapshotSaved(context, file);
            }
        });
    }

    @Override
    protected void checkAddCartVisibleState() {

        if (showAddCartView()) {
            ViewUtil.visible(mCameraOverlayAddCartV);
        } else {
            ViewUtil.invisible(mCameraOverlayAddCartV);
        }
    }


    protected void checkCloseButtonVisibleState() {
        if (showCloseButton()) {
            ViewUtil.visible(mCameraOverlayCloseV);
        } else {
            ViewUtil.invisible(mCameraOverlayCloseV);
        }
    }

    protected void checkOverlayHeaderVisibleState() {
        if (showOverlayHeader()) {
            ViewUtil.visible(mCameraOverlayHeader);
        } else {
            ViewUtil.invisible(mCameraOverlayHeader);
        }
    }

    @Override
    protected void checkShareVisibleState() {
        if (showShareView()) {
            ViewUtil.visible(mPreviewHeaderShareV);
        } else {
            ViewUtil.invisible(mPreviewHeaderShareV);
        }
    }

    @Override
    protected void checkSwitchCameraVisibleState() {
        if (showSwitchCamera()) {
            ViewUtil.visible(mCameraOverlaySwitchCameraV);
        } else {
            ViewUtil.invisible(mCameraOverlaySwitchCameraV);
        }
    }

    /**
     * Initial selected state of the beauty toggle, applied in initCameraOverlayBtm; subclasses
     * override to start with it off.
     */
    protected boolean defaultBeautySwitchOn() {
        return true;
    }

    /**
     * The capture button is disabled and the main overlay hidden before takePicture, so the user
     * cannot start a second capture while one is pending.
     */
    protected void doCapture() {
        uiPreDoCaptureState();
        mCameraView.takePicture(new VSCameraView.PictureCallback() {

            @Override
            public void cameraPictureFailed(int errorCode) {
                ViewUtil.showToast(mRootView.getContext(), R.string.vs_sdk_snapshot_capture_failed);
                uiCaptureRevertState();
            }

            @Override
            public void cameraPictureResult(Bitmap bitmap) {
                if (bitmap != null) {
                    // The bitmap is shown before switching state, so the preview overlay appears
                    // with the snapshot already in place.
                    mCameraSnapshot.setImageBitmap(bitmap);
                    uiCaptureState();
                    bindSaveAction(bitmap);
                } else {
                    // A null bitmap is handled exactly like a camera error, using code -1000:
                    // toast, then revert to the live camera.
                    cameraPictureFailed(-1000);
                }
            }
        });

    }

    @Override
    protected View inflateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sdk_makeup_camera_fragment_v2, container, false);
    }

    /**
     * Order matters: the custom container is looked up before initCustomizeView receives it, and
     * the bottom bar comes last after the subclass has filled its view.
     */
    protected void initCameraOverlay(View rootView) {
        mCameraMainOverlay = rootView.findViewById(R.id.vs_sdk_makeup_camera_overlay);
        mCustomizeContainer = (ViewGroup) mCameraMainOverlay.findViewById(R.id.vs_sdk_makeup_customize_container);
        initCameraOverlayHeader(mCameraMainOverlay);
        initCameraOverlaySetting(mCameraMainOverlay);
        initCustomizeView(rootView, mCustomizeContainer);
        initCameraOverlayBtm(mCameraMainOverlay);
    }

    protected abstract void initCustomizeView(View rootView, ViewGroup customizeContainer);

    protected void initCameraOverlayBtm(View root_view) {
        mCameraOverlayBtm = root_view.findViewById(R.id.vs_sdk_camera_btm_bar);
        mCameraOverlayCaptureV = mCameraOverlayBtm.findViewById(R.id.vs_sdk_camera_btm_capture);
        mCameraOverlayBeautySwitchV = mCameraOverlayBtm.findViewById(R.id.vs_sdk_makeup_app_beauty_switch);
        mCameraOverlayAddCartV = mCameraOverlayBtm.findViewById(R.id.vs_sdk_makeup_app_addcart);

        ViewUtil.click(mCameraOverlayCaptureV, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performTakePicture();
            }
        });
        ViewUtil.click(mCameraOverlayBeautySwitchV, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle flips its own selected state and reports the new value, for example
                // selected → false reports false.
                boolean selected = !v.isSelected();
                v.setSelected(selected);
                performSwitchBeauty(selected);
            }
        });
        ViewUtil.click(mCameraOverlayAddCartV, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performAddCart();
            }
        });
        // The default is set directly on the view rather than through the click handler, so
        // callbacks are not told about the initial state.
        mCameraOverlayBeautySwitchV.setSelected(defaultBeautySwitchOn());
        checkAddCartVisibleState();
    }

    protected void initCameraOverlayHeader(View root_view) {
        mCameraOverlayHeader = root_view.findViewById(R.id.vs_sdk_camera_header_bar);
        mCameraOverlayCloseV = mCameraOverlayHeader.findViewById(R.id.vs_sdk_camera_header_close);
        mCameraOverlaySwitchCameraV = mCameraOverlayHeader.findViewById(R.id.vs_sdk_camera_header_switch_camera);
        ViewUtil.click(mCameraOverlayCloseV, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performClose();
            }
        });
        ViewUtil.click(mCameraOverlaySwitchCameraV, new View.OnClickListener() {
            @Override public void onClick(View v) {
                performSwitchCamera();
            }
        });
        checkOverlayHeaderVisibleState();
        checkCloseButtonVisibleState();
        checkSwitchCameraVisibleState();
    }

    protected void initCameraOverlaySetting(View root_view) {
        mCameraOverlaySetting = root_view.findViewById(R.id.vs_sdk_makeup_setting_container);
        mCameraOverlaySettingAlpha = (SeekBar) mCameraOverlaySetting.findViewById(R.id.vs_sdk_overlay_setting_alpha_sb);
        mCameraOverlaySettingAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Alpha is reported only when the user releases the thumb. For example, progress 40
            // with max 100 gives 0.4; the change handler is deliberately empty.
            @Override public void onStopTrackingTouch(SeekBar seekBar) {
                float progress = seekBar.getProgress();
                float alphaValue = progress / mCameraOverlaySettingAlphaMax;
                performAlphaSeekChanged(alphaValue);
            }
        });
        // Read after the listener is attached. Until this runs, the divisor stays at the field
        // default of 100.
        mCameraOverlaySettingAlphaMax = mCameraOverlaySettingAlpha.getMax();
    }

    protected void initPreviewOverlay(View rootView) {
        mPreviewOverlay = rootView.findViewById(R.id.vs_sdk_makeup_camera_capture_overlay);
        mCameraSnapshot = (ImageView) mPreviewOverlay.findViewById(R.id.vs_sdk_camera_snapshot);
        mPreviewHeaderShareV = mPreviewOverlay.findViewById(R.id.vs_sdk_camera_header_share);
        mPreviewHeaderCancelV = mPreviewOverlay.findViewById(R.id.vs_sdk_camera_btm_extra_cancel);
        mPreviewHeaderSaveV = mPreviewOverlay.findViewById(R.id.vs_sdk_camera_btm_extra_save);

        ViewUtil.click(mPreviewHeaderShareV, new View.OnClickListener() {
            @Override public void onClick(View v) {
                performSharePicture();
            }
        });
        ViewUtil.click(mPreviewHeaderCancelV, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performTakePictureCancel();
            }
        });
        checkShareVisibleState();
    }

    /**
     * Overlays are built after the base view setup and then both are hidden; they stay gone until
     * uiAllNormalState shows the live overlay.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        initCameraOverlay(view);
        initPreviewOverlay(view);
        uiAllInitHiddenState();

    }


    protected void onSnapshotSaveFailed(Context context) {
        ViewUtil.showToast(context, R.string.vs_sdk_snapshot_save_failed);
    }

    protected void onSnapshotSaved(Context context, File file) {
        ViewUtil.showToast(context, R.string.vs_sdk_snapshot_save_success);
    }

    protected void performAddCart() {
        if (mMakeupCallbacks != null) {
            // mMakeupProduct comes from the base class and is passed as is, so the callback sees
            // whatever product the fragment currently holds.
            mMakeupCallbacks.addCartButtonClicked(mMakeupProduct);
        }
    }

    protected void performAlphaSeekChanged(float progress) {
        if (mMakeupCallbacks != null) {
            // Scales the 0–1 alpha by 10, so a slider at 0.4 reports 4.0 to the callback.
            mMakeupCallbacks.alphaSeekChanged(progress * 10);
        }
    }

    protected void performClose() {
        // The activity is finished before the callback runs, so the callback executes while the
        // screen is already closing.
        performFinishActivity();
        if (mMakeupCallbacks != null) {
            mMakeupCallbacks.closeButtonClicked();
        }
    }


    protected void performSharePicture() {
        if (mMakeupCallbacks != null) {
            mMakeupCallbacks.shareButtonClicked(initCameraViewFromRoot());
        }
    }

    protected void performSwitchBeauty(boolean selected) {
        if (mMakeupCallbacks != null) {
            mMakeupCallbacks.beautySwitchChanged(selected);
        }
    }

    @Override
    protected void performSwitchCamera() {
        // The base class switches the camera before the callback is notified of the click.
        super.performSwitchCamera();
        if (mMakeupCallbacks != null) {
            mMakeupCallbacks.switchCameraClicked();
        }
    }

    protected void performTakePicture() {
        // Capture starts before the callback is told about the click, so the button is already
        // disabled when the callback runs.
        doCapture();
        if (mMakeupCallbacks != null) {
            mMakeupCallbacks.captureButtonClicked();
        }
    }

    protected void performTakePictureCancel() {
        // The UI reverts to live camera before the callback is notified, discarding the previewed
        // snapshot.
        uiCaptureRevertState();
        if (mMakeupCallbacks != null) {
            mMakeupCallbacks.cancelButtonClicked();
        }

    }

    protected void performTakePictureSave() {
        if (mMakeupCallbacks != null) {
            mMakeupCallbacks.saveButtonClicked();
        }
    }

    public void setMakeupCallbacks(VSMakeupCallbacks makeupCallbacks) {
        mMakeupCallbacks = makeupCallbacks;
    }

    /**
     * The flag is kept and applied immediately; it is reapplied by initCameraOverlayHeader and
     * uiAllNormalState, so setting it early still takes effect.
     */
    public void setShowCloseButton(boolean condition) {
        closeButtonShown = condition;
        checkCloseButtonVisibleState();
    }

    public void setShowHeaderBar(boolean condition) {
        headerBarShown = condition;
        checkOverlayHeaderVisibleState();
    }

    protected boolean showCloseButton() {
        return closeButtonShown;
    }

    protected boolean showOverlayHeader() {
        return headerBarShown;
    }

    /**
     * Snapshot null checks are needed because mCameraSnapshot is assigned only in
     * initPreviewOverlay. Clearing the drawable drops the reference to the previous capture.
     */
    protected void uiAllInitHiddenState() {
        ViewUtil.gone(mCameraMainOverlay);
        ViewUtil.gone(mPreviewOverlay);
        capturing = false;
        ViewUtil.gone(mCameraSnapshot);
        if (mCameraSnapshot != null) {
            mCameraSnapshot.setImageDrawable(null);
        }
    }

    /**
     * Restores the live overlay and re-evaluates every header and bottom-bar visibility rule, so
     * flags changed during preview take effect here.
     */
    protected void uiAllNormalState() {
        capturing = false;
        ViewUtil.gone(mCameraSnapshot);
        if (mCameraSnapshot != null) {
            mCameraSnapshot.setImageDrawable(null);
        }
        ViewUtil.visible(mCameraMainOverlay);
        ViewUtil.gone(mPreviewOverlay);
        checkOverlayHeaderVisibleState();
        checkCloseButtonVisibleState();
        checkSwitchCameraVisibleState();
        checkAddCartVisibleState();
    }

    /**
     * Undoes both capture steps: it shows the camera container, resumes rendering and re-enables
     * the capture button that uiPreDoCaptureState disabled.
     */
    protected void uiCaptureRevertState() {
        uiAllNormalState();
        ViewUtil.visible(mCameraContainer);
        if (mCameraView != null) {
            mCameraView.resumeRender();
        }
        mCameraOverlayCaptureV.setEnabled(true);
    }

    /**
     * The camera container is hidden and rendering paused while the still image is shown; share
     * visibility is rechecked for the preview header.
     */
    protected void uiCaptureState() {
        ViewUtil.visible(mCameraSnapshot);
        ViewUtil.invisible(mCameraMainOverlay);
        ViewUtil.visible(mPreviewOverlay);
        checkShareVisibleState();
        ViewUtil.gone(mCameraContainer);
        if (mCameraView != null) {
            mCameraView.pauseRender();
        }
    }

    /**
     * Disabling the button is what blocks re-entry. Only uiCaptureRevertState enables it again, so
     * every failure and cancel path must reach that method.
     */
    protected void uiPreDoCaptureState() {
        mCameraOverlayCaptureV.setEnabled(false);
        capturing = true;
        ViewUtil.invisible(mCameraMainOverlay);
        checkShareVisibleState();
    }
}

/*
 * Builds the makeup camera's overlay UI on top of BaseCameraFragment and forwards each user action
 * to an optional VSLegacyMakeupCallbacks. The overlay has a header bar, a customize container that
 * a subclass fills, a bottom capture bar, a settings panel and an app overlay with an add-cart
 * button. A capture runs in steps: the pre-capture state locks the capture button, the picture is
 * shown in the snapshot view while the live preview is paused, the bar expands, and the save
 * button is bound to that bitmap. Save or cancel collapses the bar and restores the normal state.
 * The snapshotPreview flag decides whether the share button shows, and topMenuShown decides
 * whether the menu button shows.
 */
package com.synerel.sdk.makeup.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.synerel.sdk.makeup.android.VSLegacyMakeupCallbacks;
import com.synerel.sdk.makeup.android.util.VSSnapshotHelper;
import com.synerel.sdk.makeup.android.util.ViewUtil;
import com.synerel.sdk.makeup.android.widget.AnimateCaptureView;
import com.synerel.sdk.makeup.camera.R;
import com.synerel.sdk.makeup.camera.widget.VSCameraView;

import java.io.File;

abstract class MakeupCameraFragment2 extends BaseCameraFragment {

    protected View mCameraHeaderBar; // 顶部快捷按钮栏
    protected View mCameraHeaderMenu; // 打开顶部菜单按钮
    protected View mCameraHeaderSwitchCamera; // 前后摄像头切换按钮

    protected View mCameraMainOverlay; // 定制Overlay的根Root
    protected ViewGroup mCustomizeContainer; // 定制区域容器
    protected ImageView mCameraSnapshot; // 快照显示区域

    protected AnimateCaptureView mCameraBtmBar; // 底部快捷按钮栏
    protected View mCameraBtmCapture; // 拍照按钮
    protected View mCameraBtmExtraCancel; // 取消快照按钮
    protected View mCameraBtmExtraSave; // 保存快照按钮
    protected View mCameraBtmExtraOp; // "取消"和"保存"组成的容器
    protected View mCameraBtmExtraShare; // 分享按钮

    protected View mRootAppOverlay; // 底部加购按钮的根布局
    protected View mRootAppOverlayBottomV; // 加购按钮的容器
    protected View mAppOverlayAddCart; // 加入购物车按钮容器
    protected View mAppOverlayHeader; // 顶部评论栏

    protected VSLegacyMakeupCallbacks mMakeupCallbacks; // 相机操作事件通知器
    /**
     * Defaults to true and is changed only through setShowTopMenu; showTopMenu returns it.
     */
    private boolean topMenuShown = true; // 最上层是否显示菜单入口
    /**
     * Set to true by uiPreDoCaptureState and back to false by uiAllInitHiddenState and
     * uiAllNormalState; showShareView reads it, so the share button can only show during a
     * snapshot preview.
     */
    private boolean snapshotPreview; // 是否在快照预览
    /**
     * mOverlaySettingPanel is the outer layer that closes the menu when tapped, and
     * mOverlaySettingMain is the inner area holding the beauty and alpha seek bars.
     */
    protected View mOverlaySettingMain;
    protected View mOverlaySettingPanel;
    protected View mOverlaySettingBeautyV;
    protected View mOverlaySettingAlphaV;
    protected View mOverlaySettingSep;
    protected SeekBar mOverlaySettingBeauty;
    protected SeekBar mOverlaySettingAlpha;

    @Override
    protected View inflateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the inflated view is only returned and the container only
        // supplies layout parameters.
        return inflater.inflate(R.layout.sdk_makeup_camera_base_fragment, container, false);
    }

    /**
     * 控制加购按钮可见性
     *
     */
    @Override
    protected void checkAddCartVisibleState() {
        if (showAddCartView()) {
            ViewUtil.visible(mAppOverlayAddCart);
        } else {
            ViewUtil.invisible(mAppOverlayAddCart);
        }
    }

    /**
     * 控制分享按钮可见性
     *
     */
    @Override
    protected void checkShareVisibleState() {
        if (showShareView()) {
            ViewUtil.visible(mCameraBtmExtraShare);
        } else {
            ViewUtil.invisible(mCameraBtmExtraShare);
        }
    }

    /**
     * 控制切换前后摄像头按钮可见性
     *
     */
    @Override
    protected void checkSwitchCameraVisibleState() {
        if (showSwitchCamera()) {
            ViewUtil.visible(mCameraHeaderSwitchCamera);
        } else {
            ViewUtil.invisible(mCameraHeaderSwitchCamera);
        }
    }

    /**
     * 控制设置按钮可见性
     *
     */
    protected void checkTopMenuVisibleState() {
        if (showTopMenu()) {
            ViewUtil.visible(mCameraHeaderMenu);
        } else {
            ViewUtil.invisible(mCameraHeaderMenu);
        }
    }

    /**
     * The findViewById results are used without null checks, so the layout must contain all four
     * ids; the add-cart view is looked up inside the bottom container, not the overlay root.
     */
    protected void initAppOverlay(View root) {
        // bottom bar & add-cart button
        mRootAppOverlay = root.findViewById(R.id.vs_sdk_makeup_app_overlay);
        mRootAppOverlayBottomV = mRootAppOverlay.findViewById(R.id.vs_sdk_makeup_app_overlay_bottom);
        mAppOverlayAddCart = mRootAppOverlayBottomV.findViewById(R.id.vs_sdk_makeup_app_addcart);
        mAppOverlayHeader = mRootAppOverlay.findViewById(R.id.vs_sdk_makeup_app_overlay_header_bar);

        mAppOverlayAddCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performAddCart();
            }
        });

        // The comment header bar is hidden with gone here and nothing else in this class shows it
        // again.
        ViewUtil.gone(mAppOverlayHeader);

        checkAddCartVisibleState();
    }

    /**
     * Order matters: initCustomizeView runs before initCameraBottomBar and initSettingView, so a
     * subclass must not rely on the bottom bar or setting fields inside initCustomizeView.
     */
    protected void initCameraOverlay(View root) {
        mCameraMainOverlay = root.findViewById(R.id.vs_sdk_makeup_camera_overlay);
        mCustomizeContainer = (ViewGroup) mCameraMainOverlay.findViewById(R.id.vs_sdk_makeup_customize_container);
        initHeaderView(root);
        initCustomizeView(root, mCustomizeContainer);

        initCameraBottomBar(root);

        initSettingView(root);
    }

    /**
     * Subclasses put their own controls into customizeContainer, which is shown and hidden
     * together with the other overlay parts by the ui*State methods.
     */
    protected abstract void initCustomizeView(View root, ViewGroup customizeContainer);

    protected void initHeaderView(View root) {
        mCameraHeaderBar = root.findViewById(R.id.vs_sdk_camera_header_bar);
        mCameraHeaderMenu = mCameraHeaderBar.findViewById(R.id.vs_sdk_camera_header_menu);
        mCameraHeaderSwitchCamera = mCameraHeaderBar.findViewById(R.id.vs_sdk_camera_header_switch_camera);

        ViewUtil.click(mCameraHeaderMenu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performTopMenuOpen();
            }
        });
        ViewUtil.click(mCameraHeaderSwitchCamera, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSwitchCamera();
            }
        });

        // 确保在uiAllInitHiddenState 之前初始化状态
        checkTopMenuVisibleState();
        checkSwitchCameraVisibleState();
    }

    /**
     * Taps on the outer panel close the menu, while the inner main view swallows its own taps so
     * touches inside the settings do not reach the panel and close it.
     */
    protected void initSettingView(View root) {
        mOverlaySettingPanel = root.findViewById(R.id.vs_sdk_overlay_setting_bar);
        mOverlaySettingMain = mOverlaySettingPanel.findViewById(R.id.vs_sdk_overlay_setting_main);
        mOverlaySettingBeautyV = mOverlaySettingMain.findViewById(R.id.vs_sdk_overlay_setting_beauty);
        mOverlaySettingAlphaV = mOverlaySettingMain.findViewById(R.id.vs_sdk_overlay_setting_alpha);
        mOverlaySettingSep = mOverlaySettingMain.findViewById(R.id.vs_sdk_overlay_setting_sep);
        mOverlaySettingBeauty = (SeekBar) mOverlaySettingBeautyV.findViewById(R.id.vs_sdk_overlay_setting_beauty_sb);
        mOverlaySettingAlpha = (SeekBar) mOverlaySettingAlphaV.findViewById(R.id.vs_sdk_overlay_setting_alpha_sb);

        ViewUtil.click(mOverlaySettingPanel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击 空白区域，自动关闭
                performTopMenuClose();
            }
        });

        ViewUtil.click(mOverlaySettingMain, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截点击事件，防止冒泡到 panel
            }
        });

        // The beauty and alpha listeners react only in onStopTrackingTouch, so a callback fires
        // once per drag when the finger lifts, not on every progress step.
        mOverlaySettingBeauty.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // The raw progress is passed on unchanged, e.g. progress 35 becomes 35.0f for the
                // whitening callback.
                float value = progress;
                performWhiteningSeekChanged(value);
            }

        });

        mOverlaySettingAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is scaled down by ten, e.g. 7 becomes 0.7f; performAlphaSeekChanged
                // multiplies it back, so the callback again receives 7.0f.
                float value = seekBar.getProgress() / 10.0f;
                performAlphaSeekChanged(value);
            }

        });

        // setting panel
        ViewUtil.gone(mOverlaySettingPanel);
    }

    /**
     * Opening makes the panel visible first so the animation can be drawn. The panel is disabled
     * while it runs so its clicks cannot fire mid-animation. The final visibility is applied only
     * in onAnimationEnd. Closing therefore leaves the panel visible until the 200 ms animation has
     * finished.
     */
    private void animatePanelVisibility(final View panel, final boolean visible) {
        if (visible) {
            ViewUtil.visible(panel);
        }
        panel.setEnabled(false);

        // Scale runs from 0 to 1 when showing and from 1 to 0 when hiding, and alpha runs 0.5 to 1
        // or 1 to 0.5 in the same direction.
        int from = visible ? 0 : 1;
        int to   = visible ? 1 : 0;

        // 透明度 0.5f <-> 1.0f
        float fromAlpha = visible ? 0.5f : 1.0f;
        float toAlpha   = visible ? 1.0f : 0.5f;

        // The true argument makes both child animations share the set's interpolator, so scale and
        // fade accelerate together over the same 200 ms.
        AnimationSet as = new AnimationSet(true);
        as.setInterpolator(new AccelerateInterpolator());
        as.setDuration(200);

        // The pivot is at x = 1 and y = 0 relative to the panel itself, which is its top-right
        // corner, so the panel grows out of and shrinks into that corner.
        ScaleAnimation sa = new ScaleAnimation(from, to, from, to, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        as.addAnimation(sa);

        AlphaAnimation aa = new AlphaAnimation(fromAlpha, toAlpha);
        as.addAnimation(aa);

        panel.startAnimation(as);
        as.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The animation is cleared before the final visibility is set, so the view does
                // not stay at the animation's last frame, e.g. scale 0 after a hide.
                panel.clearAnimation();
                ViewUtil.setVisible(panel, visible);
                panel.setEnabled(true);
            }
        });

    }

    /**
     * The save button gets no listener here; bindSaveButton attaches one after each capture with
     * that capture's bitmap. The share button is looked up from root, not from the bottom bar.
     */
    private void initCameraBottomBar(View root) {
        mCameraSnapshot = (ImageView) root.findViewById(R.id.vs_sdk_camera_snapshot);
        mCameraBtmBar = (AnimateCaptureView) root.findViewById(R.id.vs_sdk_camera_btm_bar);
        mCameraBtmCapture = mCameraBtmBar.findViewById(R.id.vs_sdk_camera_btm_capture);
        mCameraBtmExtraOp = mCameraBtmBar.findViewById(R.id.vs_sdk_camera_btm_extra_op);
        mCameraBtmExtraCancel = mCameraBtmBar.findViewById(R.id.vs_sdk_camera_btm_extra_cancel);
        mCameraBtmExtraSave = mCameraBtmBar.findViewById(R.id.vs_sdk_camera_btm_extra_save);
        mCameraBtmExtraShare = root.findViewById(R.id.vs_sdk_makeup_app_overlay_share);

        ViewUtil.click(mCameraBtmCapture, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performTakePicture();
            }
        });

        ViewUtil.click(mCameraBtmExtraCancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performTakePictureCancel();
            }
        });

        mCameraBtmExtraShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSharePicture();
            }
        });

        checkShareVisibleState();
    }

    protected void performAddCart() {
        if (mMakeupCallbacks != null) {
            // mMakeupProduct is inherited from the base fragment and passed through as it is.
            mMakeupCallbacks.addCartButtonClicked(mMakeupProduct);
        }
    }

    protected void performAlphaSeekChanged(float value) {
        if (mMakeupCallbacks != null) {
            // Undoes the division by ten done in the alpha seek listener, so the callback receives
            // the seek bar's raw progress as a float.
            mMakeupCallbacks.alphaSeekChanged(value * 10);
        }
    }

    protected void performSharePicture() {
        if (mMakeupCallbacks != null) {
            // The bitmap is read back from the snapshot ImageView, which holds the last captured
            // picture during a preview.
            mMakeupCallbacks.shareButtonClicked(initCameraViewFromRoot());
        }
    }

    /**
     * Steps run in this order: lock the UI with uiPreDoCaptureState, take the picture, show it and
     * enter uiCaptureState, then expand the bar after 100 ms. The save button is bound only once
     * the expand animation has finished.
     */
    private void capturePicture() {
        uiPreDoCaptureState();

        mCameraView.takePicture(new VSCameraView.PictureCallback() {
            @Override
            public void cameraPictureResult(final Bitmap bitmap) {

                if (bitmap != null) {
                    mCameraSnapshot.setImageBitmap(bitmap);

                    uiCaptureState();

                    mCameraBtmBar.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // 底部区域动效，延迟100ms 开始
                            mCameraBtmBar.animateExpand(new Runnable() {

                                @Override
                                public void run() {
                                    // 绑定保存动作
                                    bindSaveButton(bitmap);
                                }
                            });
                        }
                    }, 100);
                } else {
                    // A null bitmap is sent to the same failure path as a real error, so the user
                    // still sees the toast and the UI is restored.
                    cameraPictureFailed(-1000);
                }
            }

            @Override
            public void cameraPictureFailed(int errCode) {
                ViewUtil.showToast(mRootView.getContext(), R.string.vs_sdk_snapshot_capture_failed);
                // Reverting re-enables the capture button that uiPreDoCaptureState disabled and
                // resumes the preview.
                uiCaptureRevertState();
            }
        });
    }

    /**
     * 保存快照
     *
     */
    private void saveSnapshot(View anchor, final Bitmap bitmap) {
        // The context comes from the clicked view, and the result is passed to the overridable
        // hooks onSnapshotSaved and onSnapshotSaveFailed.
        final Context context = anchor.getContext();
        VSSnapshotHelper.saveSnapshot(context, bitmap, new VSSnapshotHelper.SaveSnapshotCallback() {

            @Override
            public void onSnapshotSaved(File dest) {
                MakeupCameraFragment2.this.onSnapshotSaved(context, dest);
            }

            @Override
            public void onSnapshotSaveFailed() {
                MakeupCameraFragment2.this.onSnapshotSaveFailed(context);
            }
        });
    }

    /**
     * Despite its name, this reads the bitmap from the snapshot ImageView rather than from the
     * camera view.
     */
    private Bitmap initCameraViewFromRoot() {
        // 从当前View上获取
        return VSSnapshotHelper.getBitmap(mCameraSnapshot, true);
    }

    /**
     * Called once per capture, so each binding replaces the previous listener and holds the bitmap
     * of the current capture.
     */
    private void bindSaveButton(final Bitmap bitmap) {
        ViewUtil.click(mCameraBtmExtraSave, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // 解除点击绑定，防止多次触发
                ViewUtil.click(v, null);
                // The save is started first; the bar collapses 300 ms later, and the callback is
                // notified right away, without waiting for the save result.
                saveSnapshot(v, bitmap);
                // 300ms 后收起底部操作栏
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        collapseCaptureBar();
                    }
                }, 300);
                // 通知外部 保存快照动作
                performTakePictureSave();
            }
        });
    }

    /**
     * The normal UI and the live preview are restored only after the collapse animation ends,
     * through uiCaptureRevertState.
     */
    private void collapseCaptureBar() {
        mCameraBtmBar.animateCollapse(new Runnable() {
            @Override
            public void run() {
                uiCaptureRevertState();
            }
        });
    }

    protected void performTakePicture() {
        capturePicture();
        // call back
        if (mMakeupCallbacks != null) {
            // The callback fires right after the capture is requested, before the picture result
            // or a failure arrives.
            mMakeupCallbacks.captureButtonClicked();
        }
    }

    @Override
    protected void performSwitchCamera() {
        // The base class does the actual camera switch; this override only adds the notification
        // afterwards.
        super.performSwitchCamera();
        // call back
        if (mMakeupCallbacks != null) {
            mMakeupCallbacks.switchCameraClicked();
        }
    }

    /**
     * Overridable hook; by default it only shows a success toast and ignores dest.
     */
    protected void onSnapshotSaved(Context context, File dest) {
        ViewUtil.showToast(context, R.string.vs_sdk_snapshot_save_success);
    }

    protected void onSnapshotSaveFailed(Context context) {
        ViewUtil.showToast(context, R.string.vs_sdk_snapshot_save_failed);
    }

    /**
     * The callback is notified at once, while the UI reverts only when the collapse animation
     * finishes.
     */
    protected void performTakePictureCancel() {
        collapseCaptureBar();
        // call back
        if (mMakeupCallbacks != null) {
            mMakeupCallbacks.cancelButtonClicked();
        }
    }

    protected void performTakePictureSave() {
        // call back
        if (mMakeupCallbacks != null) {
            mMakeupCallbacks.saveButtonClicked();
        }
    }

    /**
     * The panel starts its opening animation and the callback is notified in the same call, before
     * the animation ends.
     */
    protected void performTopMenuOpen() {
        animatePanelVisibility(mOverlaySettingPanel, true);
        if (mMakeupCallbacks != null) {
            mMakeupCallbacks.menuButtonClicked();
        }
    }

    protected void performTopMenuClose() {
        animatePanelVisibility(mOverlaySettingPanel, false);
        // call back
        if (mMakeupCallbacks != null) {
            mMakeupCallbacks.menuClosed();
        }
    }

    protected void performWhiteningSeekChanged(float value) {
        if (mMakeupCallbacks != null) {
            mMakeupCallbacks.whiteningSeekChanged(value);
        }
    }

    /**
     * Puts every overlay part out of view and clears the snapshot image; initView calls it last,
     * so the UI stays hidden until uiAllNormalState runs.
     */
    protected void uiAllInitHiddenState() {
        ViewUtil.gone(mCameraHeaderBar);
        ViewUtil.gone(mCustomizeContainer);
        ViewUtil.gone(mCameraBtmBar);
        ViewUtil.gone(mRootAppOverlay);
        snapshotPreview = false;
        ViewUtil.gone(mCameraSnapshot);
        if (mCameraSnapshot != null) {
            mCameraSnapshot.setImageDrawable(null);
        }
    }

    protected void uiAllNormalState() {
        // The preview flag is cleared before checkShareVisibleState runs below, so the share
        // button is hidden in the normal state.
        snapshotPreview = false;
        ViewUtil.gone(mCameraSnapshot);
        if (mCameraSnapshot != null) {
            mCameraSnapshot.setImageDrawable(null);
        }

        // Each container is made visible first, and then the check* methods hide the single
        // buttons inside it that should not show.
        ViewUtil.visible(mCameraHeaderBar);
        checkTopMenuVisibleState();
        checkSwitchCameraVisibleState();

        ViewUtil.visible(mCustomizeContainer);
        ViewUtil.visible(mCameraBtmBar);
        checkShareVisibleState();

        ViewUtil.visible(mRootAppOverlay);
        checkAddCartVisibleState();
    }

    /**
     * snapshotPreview is already true from uiPreDoCaptureState, so checkShareVisibleState can show
     * the share button here when the base class allows it.
     */
    protected void uiCaptureState() {
        ViewUtil.visible(mCameraSnapshot);

        ViewUtil.invisible(mCameraHeaderBar);
        ViewUtil.invisible(mCustomizeContainer);
        ViewUtil.visible(mCameraBtmBar);
        ViewUtil.invisible(mRootAppOverlay);
        checkShareVisibleState();

        // The camera container is hidden and rendering is paused, so only the frozen snapshot is
        // seen; uiCaptureRevertState undoes both.
        ViewUtil.gone(mCameraContainer);
        if (mCameraView != null) {
            mCameraView.pauseRender();
        }

    }

    /**
     * The preview flag is set here, but the share button stays hidden until the picture arrives
     * and uiCaptureState shows it.
     */
    protected void uiPreDoCaptureState() {
        // 快照进入预览，加锁
        mCameraBtmCapture.setEnabled(false);
        // Set together with disabling the capture button, so a second tap cannot start another
        // capture until uiCaptureRevertState re-enables it.
        snapshotPreview = true;

        ViewUtil.invisible(mCameraHeaderBar);
        ViewUtil.invisible(mCustomizeContainer);
        ViewUtil.gone(mRootAppOverlay);
        ViewUtil.invisible(mCameraBtmExtraShare);
    }

    /**
     * Runs after a cancel, after a save's collapse, and after a failed capture, so each of these
     * ends in the same normal state with the preview running.
     */
    protected void uiCaptureRevertState() {
        uiAllNormalState();
        ViewUtil.visible(mCameraContainer);

        if (mCameraView != null) {
            mCameraView.resumeRender();
        }
        // 退出快照预览
        mCameraBtmCapture.setEnabled(true);
    }

    /**
     * The base initView runs first, then the overlays are built, and everything is hidden last, so
     * the visibility checks made during setup are overridden until uiAllNormalState is called.
     */
    @Override
    protected void initView(View root) {
        super.initView(root);
        initCameraOverlay(root);
        initAppOverlay(root);

        uiAllInitHiddenState();
    }

    public void setMakeupCallbacks(VSLegacyMakeupCallbacks callbacks) {
        // May be set to null; every perform method checks for null before calling it.
        mMakeupCallbacks = callbacks;
    }

    /**
     * 设置是否显示顶部菜单
     *
     * @param show 是否显示
     */
    public void setShowTopMenu(boolean show) {
        topMenuShown = show;

        // The menu button's visibility is updated at once, not only on the next state change.
        checkTopMenuVisibleState();
    }

    /**
     * 判断是否在快照预览
     *
     */
    protected boolean isSnapshotPreviewState() {
        return snapshotPreview;
    }

    @Override
    protected boolean showShareView() {
        // The share button needs both the base class's permission and an active snapshot preview.
        return super.showShareView() && isSnapshotPreviewState();
    }

    /**
     * 获取显示顶部菜单
     *
     */
    protected boolean showTopMenu() {
        // Returns only the flag set through setShowTopMenu, which defaults to true.
        return topMenuShown;
    }

}

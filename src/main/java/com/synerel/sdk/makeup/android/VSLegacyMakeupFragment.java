/*
 * Camera fragment that applies lipstick from a product's makeup parameters and lets the user pick
 * one of its colours. A VSLipController owns face-model setup. Its state callback hides the UI
 * before init; on success it restores the UI, asks the parameters service to start loading, and
 * applies any parameters already held. When parameters arrive through onParametersLoaded and the
 * processor exists, the lip texture and styles are applied and the colour list is filled with its
 * first colour selected, which sends that colour to the processor. Each UI-state override
 * re-checks whether the colour list should show, and each lifecycle call reaches the controller
 * before the superclass.
 */
package com.synerel.sdk.makeup.android;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.sdk.makeup.android.internal.VSMakeupProcessor;
import com.synerel.sdk.makeup.android.internal.impl.VSLipController;
import com.synerel.sdk.makeup.android.internal.parameters.VSLipstickParameters;
import com.synerel.sdk.makeup.android.internal.parameters.VSMakeupParameters;
import com.synerel.sdk.makeup.android.internal.service.VSMakeupParametersService;
import com.synerel.sdk.makeup.android.ui.VSLegacyCameraFragment;
import com.synerel.sdk.makeup.android.ui.VSMakeupProduct;
import com.synerel.sdk.makeup.android.util.ViewUtil;
import com.synerel.sdk.makeup.android.vsface.VSFaceBaseController;
import com.synerel.sdk.makeup.android.vsface.external.ResourceProvider;
import com.synerel.sdk.makeup.android.widget.ColorHListView;
import com.synerel.sdk.makeup.lipstick.R;
import com.synerel.sdk.makeup.lipstick.VSLipstickSDK;

/**
 * Makeup Fragment.
 * @see VSLegacyCameraFragment
 */
public class VSLegacyMakeupFragment extends VSLegacyCameraFragment implements
        VSMakeupParametersService.ProductLoadCallback {

    static {
        // A static initializer runs once, when the class is loaded and before any instance exists.
        VSLipstickSDK.init();
    }

    private VSLipController mLipController;

    private VSMakeupParametersService mParametersService;

    /**
     * Null until onParametersLoaded runs; every read checks for null.
     */
    private VSMakeupParameters mMakeupParameters;

    private ColorHListView mLipColorLV;

    private View mLipColorLVContainer;

    /**
     * Null until initCustomizeView creates it, so updateLipColorAdapter and checkShowLipColorList
     * guard against that.
     */
    private LipColorListAdapter mLipColorAdapter;

    public VSLegacyMakeupFragment() {
        // Passing this makes the fragment the service's ProductLoadCallback, so results come back
        // through onParametersLoaded.
        mParametersService = new VSMakeupParametersService(this);
        mLipController = new VSLipController();

        // Register settings controller
        setSettingsSupport(mLipController);
    }

    /**
     * Set product id of the makeup parameters to load.
     *
     * @param productSn Product Id
     */
    @AnyThread
    public void setProductSn(String productSn) {
        mParametersService.setProductSn(productSn);
        // The load only starts once the processor exists; if the id is set earlier,
        // onMakeupPostInit asks again after a successful init.
        checkLoadProductParameters();
    }

    /**
     * Set spu id of the makeup parameters to load.
     *
     * @param productSpuId spu id
     */
    @AnyThread
    public void setProductSpuId(String productSpuId) {
        mParametersService.setProductSpuId(productSpuId);
        checkLoadProductParameters();
    }

    @Override
    public void setMakeupProduct(@NonNull VSMakeupProduct makeupProduct) {
        super.setMakeupProduct(makeupProduct);

        // @NonNull is only an annotation, so null is still checked here; a null product sets no
        // spu id.
        if (makeupProduct != null) {
            setProductSpuId(makeupProduct.getSpuid());
        }
    }

    /**
     * Set the provider for resources.
     *
     * @param provider Resources provider.
     */
    public void setResourceProvider(ResourceProvider provider) {
        mLipController.setResourceProvider(provider);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        final Activity activity = getActivity();
        // Without an attached activity neither the state callback nor the camera view is set up,
        // so model init events never reach this fragment.
        if (activity != null) {
            mLipController.setStateCallback(new VSFaceBaseController.StateCallbackAdapter() {
                @Override
                public void preInitModel() {
                    onMakeupPreInit();
                }

                @Override
                public void postInitModel(final boolean initModelSuccess) {
                    onMakeupPostInit(initModelSuccess);
                }

                @Override
                public void resourceLoadFailed() {
                }

                @Override
                public void resourceCancelLoad() {
                    // If resource loading is cancelled, the host activity is closed.
                    activity.finish();
                }
            });
            mLipController.initView(getCameraView());
        }
    }

    @Override
    protected void initCustomizeView(View rootView, ViewGroup childContainer) {
        // Clearing first keeps repeated calls from stacking several colour-list layouts.
        childContainer.removeAllViews();
        LayoutInflater i = LayoutInflater.from(rootView.getContext());
        i.inflate(R.layout.sdk_makeup_lip_color_list, childContainer);
        // Init essential views.
        mLipColorLVContainer = childContainer.findViewById(R.id.vs_sdk_lip_color_list_container);
        mLipColorLV = (ColorHListView) mLipColorLVContainer.findViewById(R.id.vs_sdk_lip_color_list);
        mLipColorLV.setAdapter(mLipColorAdapter = new LipColorListAdapter(mLipColorLV) {
            @Override
            protected void onSelected(int pos, int rgb) {
                VSMakeupProcessor processor = mLipController.getMakeupProcessor();
                if (processor != null) {
                    processor.setRGB(rgb);
                }
            }
        });
        // If no parameters have arrived yet, this sets an empty list and hides the container.
        updateLipColorAdapter();
    }

    private void onMakeupPreInit() {
        uiAllInitHiddenState();
    }

    private void onMakeupPostInit(boolean initModelSuccess) {
        if (initModelSuccess) {
            uiAllNormalState();
            // An earlier load request may have been skipped because the processor did not exist
            // yet.
            checkLoadProductParameters();
            // Covers parameters that arrived before the processor was ready, when
            // checkWhetherShowPanels could apply nothing.
            checkWhetherShowPanels();
        } else {
            uiAllInitHiddenState();
            makeupProcessorInitFailed();
        }
    }

    @Override
    public void onParametersLoaded(VSMakeupParameters parameters) {
        mMakeupParameters = parameters;
        // If the processor is not ready yet, nothing is applied; onMakeupPostInit repeats the
        // check after init.
        checkWhetherShowPanels();
    }

    @Override
    protected void uiAllNormalState() {
        super.uiAllNormalState();
        checkShowLipColorList();
    }

    @Override
    protected void uiPreDoCaptureState() {
        super.uiPreDoCaptureState();
        checkShowLipColorList();
    }

    @Override
    protected void uiCaptureState() {
        super.uiCaptureState();
        checkShowLipColorList();
    }

    @Override
    protected void uiCaptureRevertState() {
        super.uiCaptureRevertState();
        checkShowLipColorList();
    }

    private void updateLipColorAdapter() {
        int[] colors = null;
        VSLipstickParameters lipstickParameters = mMakeupParameters != null ?
                mMakeupParameters.lipstickParameters : null;

        if (lipstickParameters != null) {
            colors = lipstickParameters.rgbs;
        }

        if (mLipColorAdapter != null) {
            mLipColorAdapter.setColorList(colors);

            if (!mLipColorAdapter.isEmpty()) {
                // setColorList reset the selection to -1, so select(0) always fires onSelected;
                // for rgbs {A, B, C}, position 0 is marked and the processor gets setRGB(A).
                mLipColorAdapter.select(0);
            }
        }

        checkShowLipColorList();
    }

    /**
     * Shows the colour list only outside snapshot preview and when at least one colour is held;
     * otherwise the container is hidden with ViewUtil.invisible.
     */
    private void checkShowLipColorList() {
        // Show LipColors
        if (!isSnapshotPreviewState() && mLipColorAdapter != null && !mLipColorAdapter.isEmpty()) {
            ViewUtil.visible(mLipColorLVContainer);
        } else {
            ViewUtil.invisible(mLipColorLVContainer);
        }
    }

    private void checkWhetherShowPanels() {
        VSMakeupProcessor processor = mLipController.getMakeupProcessor();
        VSLipstickParameters lipstickParameters = mMakeupParameters != null ?
                mMakeupParameters.lipstickParameters : null;

        // Both the processor and lipstick parameters are needed; whichever arrives second triggers
        // this again and completes the setup.
        if (processor != null && lipstickParameters != null) {
            // 调整嘴唇位置参数
            mLipController.setLipsInfo(lipstickParameters.getLipsTexture());
            // 动画Style
            processor.setMakeupLipStyle(lipstickParameters.lipStyle);
            processor.setMakeupLightStyle(lipstickParameters.lightStyle);

            // Now Show the lips color panel.
            updateLipColorAdapter();
        }
    }

    private void checkLoadProductParameters() {
        if (makeupProcessorInitialized()) {
            // Whether anything loads is up to the service, which only starts if a product id was
            // set.
            mParametersService.startIfSet();
        }
    }

    private boolean makeupProcessorInitialized() {
        VSMakeupProcessor processor = mLipController.getMakeupProcessor();
        return processor != null;
    }

    private void makeupProcessorInitFailed() {
        Context context = getActivity();
        if (context != null) {
            ViewUtil.showToast(context.getApplicationContext(), R.string.vs_sdk_makeup_unsupport);
        }
    }

    @Override
    public void onStart() {
        // On every lifecycle callback here, the controller is notified before the superclass.
        mLipController.onStart();
        super.onStart();
    }

    @Override
    public void onResume() {
        mLipController.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mLipController.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        mLipController.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The controller is destroyed together with the fragment's view, not when the fragment
        // itself is destroyed.
        mLipController.onDestroy();
        super.onDestroyView();
    }

    /**
     * 获取彩妆处理器
     *
     * @return 彩妆处理器
     */
    public VSMakeupProcessor getMakupProcessor() {
        // Returns null before model init or after a failed init.
        return mLipController.getMakeupProcessor();
    }
}

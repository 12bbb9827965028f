/*
 * Camera fragment that tries on lipstick from a product's makeup parameters using the v2 colour
 * list. A VSLipController runs face-model setup, and its state callback hides the UI before init.
 * After a successful init the callback restores the UI, asks the parameters service to load, and
 * applies whatever parameters are already held. onParametersLoaded stores the result and, once the
 * processor exists, applies the lip texture and styles and fills the colour list with its first
 * colour selected, which sends that colour to the processor. Unlike the legacy fragment, the
 * colour list ignores snapshot preview and is removed from layout when empty.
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
import com.synerel.sdk.makeup.android.ui.VSCameraFragment;
import com.synerel.sdk.makeup.android.ui.VSMakeupProduct;
import com.synerel.sdk.makeup.android.util.ViewUtil;
import com.synerel.sdk.makeup.android.vsface.VSFaceBaseController;
import com.synerel.sdk.makeup.android.vsface.external.ResourceProvider;
import com.synerel.sdk.makeup.android.widget.ColorHListView;
import com.synerel.sdk.makeup.lipstick.R;
import com.synerel.sdk.makeup.lipstick.VSLipstickSDK;

/**
 * Makeup Fragment.
 * @see VSCameraFragment
 */
public class VSMakeupFragment extends VSCameraFragment implements VSMakeupParametersService.ProductLoadCallback {
    static {
        // A static initializer runs once per class load, before the constructor ever runs.
        VSLipstickSDK.init();
    }

    /**
     * Final and created in the constructor, so every method can use it without a null check.
     */
    private final VSLipController mLipController;

    private VSMakeupParametersService mParametersService;

    /**
     * Null until parameters load; updateLipColorAdapter and checkWhetherShowPanels both treat null
     * as "nothing to show".
     */
    private VSMakeupParameters mMakeupParameters;

    private ColorHListView mLipColorLV;

    private View mLipColorLVContainer;

    /**
     * Set in initCustomizeView; before that, updateLipColorAdapter and checkShowLipColorList skip
     * or hide the list.
     */
    private NewLipColorListAdapter mLipColorAdapter;

    public VSMakeupFragment() {
        // Passing this makes the fragment the load callback, so loaded parameters arrive through
        // onParametersLoaded.
        mParametersService = new VSMakeupParametersService(this);
        mLipController = new VSLipController();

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
        // Does nothing until the processor exists; onMakeupPostInit asks again after a successful
        // init, so an id set early is not lost.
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

        // Null is still checked despite @NonNull, since the annotation is not enforced at runtime.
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
        // Without an activity, no state callback is set and the controller gets no camera view.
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
                    // A cancelled resource load closes the host activity.
                    activity.finish();
                }
            });
            mLipController.initView(getCameraView());
        }
    }

    @Override
    protected void initCustomizeView(View rootView, ViewGroup childContainer) {
        // Removing old children first keeps repeated calls from adding a second list layout.
        childContainer.removeAllViews();
        LayoutInflater i = LayoutInflater.from(rootView.getContext());
        i.inflate(R.layout.sdk_makeup_lip_color_list_v2, childContainer);
        // Init essential views.
        mLipColorLVContainer = childContainer.findViewById(R.id.vs_sdk_lip_color_list_container);
        mLipColorLV = (ColorHListView) mLipColorLVContainer.findViewById(R.id.vs_sdk_lip_color_list);
        mLipColorLV.setAdapter(mLipColorAdapter = new NewLipColorListAdapter(mLipColorLV) {
            @Override
            protected void onSelected(int pos, int rgb) {
                VSMakeupProcessor processor = mLipController.getMakeupProcessor();
                if (processor != null) {
                    processor.setRGB(rgb);
                }
            }
        });
        // Before parameters arrive this sets an empty list, and the container is set to gone.
        updateLipColorAdapter();
    }

    private void onMakeupPreInit() {
        uiAllInitHiddenState();
    }

    private void onMakeupPostInit(boolean initModelSuccess) {
        if (initModelSuccess) {
            uiAllNormalState();
            // Repeats a load request that may have been skipped while the processor did not exist.
            checkLoadProductParameters();
            // Applies parameters that arrived before init finished, when checkWhetherShowPanels
            // had no processor to use.
            checkWhetherShowPanels();
        } else {
            uiAllInitHiddenState();
            makeupProcessorInitFailed();
        }
    }

    @Override
    public void onParametersLoaded(VSMakeupParameters parameters) {
        mMakeupParameters = parameters;
        // If the processor is not ready yet, this does nothing and onMakeupPostInit applies the
        // parameters later.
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
        VSLipstickParameters lipstickParameters = mMakeupParameters != null
                ? mMakeupParameters.lipstickParameters
                : null;

        if (lipstickParameters != null) {
            colors = lipstickParameters.rgbs;
        }

        if (mLipColorAdapter != null) {
            mLipColorAdapter.setColorList(colors);

            if (!mLipColorAdapter.isEmpty()) {
                // The selection was just reset to -1, so select(0) always calls onSelected; with
                // rgbs {A, B}, the processor gets setRGB(A) and swatch 0 is marked.
                mLipColorAdapter.select(0);
            }
        }

        checkShowLipColorList();
    }

    /**
     * Visible whenever at least one colour is held, in every UI state; otherwise the container is
     * set to gone.
     */
    private void checkShowLipColorList() {
        // Show LipColors
        if (mLipColorAdapter != null && !mLipColorAdapter.isEmpty()) {
            ViewUtil.visible(mLipColorLVContainer);
        } else {
            ViewUtil.gone(mLipColorLVContainer);
        }
    }

    private void checkWhetherShowPanels() {
        VSMakeupProcessor processor = mLipController.getMakeupProcessor();
        VSLipstickParameters lipstickParameters = mMakeupParameters != null
                ? mMakeupParameters.lipstickParameters
                : null;

        // Runs only once both the processor and lipstick parameters exist; the later of the two
        // events completes it.
        if (processor != null && lipstickParameters != null) {
            // Passes the parameters' lip texture to the controller before the styles and colours
            // are set.
            mLipController.setLipsInfo(lipstickParameters.getLipsTexture());
            // 动画Style
            processor.setMakeupLipStyle(lipstickParameters.lipStyle);
            processor.setMakeupLightStyle(lipstickParameters.lightStyle);

            updateLipColorAdapter();
        }
    }

    private void checkLoadProductParameters() {
        if (makeupProcessorInitialized()) {
            // Loading also depends on the service having a product id to start with.
            mParametersService.startIfSet();
        }
    }

    private boolean makeupProcessorInitialized() {
        VSMakeupProcessor processor = mLipController.getMakeupProcessor();

        // A null processor means the model is not initialised or init failed.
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
        // The controller is told about each lifecycle step before the superclass handles it.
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
        // The controller is destroyed when the view is torn down, not in onDestroy.
        mLipController.onDestroy();
        super.onDestroyView();
    }

    /**
     * 获取美妆处理器
     *
     * @return 美妆处理器
     */
    public VSMakeupProcessor getMakupProcessor() {
        // Null until the model initialises, and stays null after a failed init.
        return mLipController.getMakeupProcessor();
    }
}

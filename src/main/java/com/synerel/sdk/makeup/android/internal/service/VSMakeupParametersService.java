/*
 * Turns a product sn or spuid into makeup parameters in two stages. startIfSet queries the product
 * API, then a VSMakeupParametersLoader builds parameters from the returned products and reports to
 * the ProductLoadCallback. mRequestParam marks the current request. Every result is checked
 * against it, so replies for a replaced product are dropped, and both success and failure clear
 * it. The setters only record the request, so startIfSet must be called afterwards; errors are
 * shown as toasts.
 */
package com.synerel.sdk.makeup.android.internal.service;

import android.content.Context;

import com.synerel.sdk.makeup.android.internal.parameters.VSMakeupParameters;
import com.synerel.sdk.makeup.android.internal.service.api.VSMakeupProductParam;
import com.synerel.sdk.makeup.android.internal.service.loader.VSMakeupParametersLoader;
import com.synerel.sdk.makeup.android.util.ViewUtil;
import com.synerel.sdk.makeup.api.VipAPIConfigurations;
import com.synerel.sdk.makeup.api.VipAPIStatus;
import com.synerel.sdk.makeup.api.impl.VipAPICallback;
import com.synerel.sdk.makeup.lipstick.R;

public class VSMakeupParametersService {
    /**
     * 当前产品参数
     */
    private VSMakeupProductParam mRequestParam;

    /**
     * The context is read from the global API configuration when the service is constructed.
     */
    private final Context mContext = VipAPIConfigurations.instance().getContext();
    private final VSMakeupProductService mProductService = new VSMakeupProductService();
    private VSMakeupParametersLoader mParametersLoader;

    private final ProductLoadCallback mProductLoadCallback;

    public VSMakeupParametersService(ProductLoadCallback productLoadCallback) {
        mProductLoadCallback = productLoadCallback;
    }

    /**
     * 设置试用产品sn
     *
     * @param productSn sn
     */
    public void setProductSn(String productSn) {
        setProductParam(new VSMakeupProductParam.Builder()
                .setChannel(VipAPIConfigurations.instance().getMakeupChannel())
                .setSn(productSn)
                .build());
    }

    /**
     * 设置试用产品spuid
     *
     * @param productSpuId spuid
     */
    public void setProductSpuId(String productSpuId) {
        setProductParam(new VSMakeupProductParam.Builder()
                .setChannel(VipAPIConfigurations.instance().getMakeupChannel())
                .setSpuId(productSpuId)
                .build());
    }

    /**
     * A param equal to the current one leaves the request and any running loader untouched; a
     * different or null param replaces the request. For example, setting the same sn twice keeps
     * the first request, but setting it again after a success counts as a change, because success
     * clears mRequestParam.
     */
    private synchronized void setProductParam(VSMakeupProductParam param) {
        VSMakeupProductParam prevRequestParam = mRequestParam;
        boolean changed = false;
        if (param != null) {
            if (prevRequestParam == null || !param.equals(prevRequestParam)) {
                mRequestParam = param;
                changed = true;
            }
        } else {
            mRequestParam = null;
            changed = true;
        }

        // The loader belonging to the replaced request is cancelled and forgotten.
        if (changed && mParametersLoader != null) {
                    mParametersLoader.cancel(true);
                    mParametersLoader = null;
        }
    }

    public synchronized void startIfSet() {
        // The param is captured so that the callbacks compare against the request they were
        // started for, even if mRequestParam changes in the meantime.
        final VSMakeupProductParam param = mRequestParam;
        if (param != null) {
            // Nothing happens when no request is set, and mRequestParam is not cleared here, so
            // calling this twice starts two queries.
            mProductService.getProduct(param, new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    dispatchApiResultSuccess(param, data);
                }

                @Override
                public void onFailed(VipAPIStatus status) {
                    dispatchFailed(param, R.string.vs_sdk_get_lip_product_failed);
                }
            });
        }
    }

    public void loadTextures(VSMakeupTexture[] textures, TextureLoadCallback callback) {

    }

    /**
     * 判断处理的调用是否为当前处理产品
     */
    private synchronized boolean isCurrentProduct(VSMakeupProductParam param) {
        return mRequestParam != null && mRequestParam.equals(param);
    }

    private synchronized void dispatchApiResultSuccess(VSMakeupProductParam param, Object data) {
        // Anything other than a non-empty VSMakeupProduct array is reported as a data error, and
        // only if the request is still current.
        if (data == null || !(data instanceof VSMakeupProduct[])) {
            dispatchFailed(param, R.string.vs_sdk_get_lip_product_data_error);
            return;
        }

        VSMakeupProduct[] products = (VSMakeupProduct[]) data;
        if (products.length == 0) {
            dispatchFailed(param, R.string.vs_sdk_get_lip_product_data_error);
            return;
        }

        // A reply for a replaced request is dropped without a toast, and the current request stays
        // pending.
        if (isCurrentProduct(param)) {
            loadProductParameters(products, param);
        }
    }


    private synchronized void dispatchTextureResultSuccess(VSMakeupProductParam param, VSMakeupParameters parameters) {
        // Parameters reach the callback only for the current request; the request is then cleared.
        if (isCurrentProduct(param)) {
            if (mProductLoadCallback != null) {
                mProductLoadCallback.onParametersLoaded(parameters);
            }
            mRequestParam = null;
        }
    }

    private synchronized void dispatchFailed(VSMakeupProductParam param, int resultMsg) {
        if (isCurrentProduct(param)) {
            // The request is cleared before the toast, so a later set of the same product counts
            // as a change.
            mRequestParam = null;
            showErrorTip(resultMsg);
        }
    }

    private void loadProductParameters(VSMakeupProduct[] products, VSMakeupProductParam param) {
        if (products == null || products.length == 0) {
            ViewUtil.showToast(mContext, R.string.vs_sdk_get_lip_product_data_error);
            return;
        }

        // Only one loader runs at a time, so the previous one is cancelled before a new one
        // starts.
        if (mParametersLoader != null) {
            mParametersLoader.cancel(true);
            mParametersLoader = null;
        }
        mParametersLoader = new VSMakeupParametersLoader(products) {
            @Override
            protected void onLoaded(VSMakeupParameters parameters) {
                // Loader results go through the synchronized dispatchers, which check again that
                // this product is still current.
                dispatchTextureResultSuccess(param, parameters);
            }

            @Override
            protected void onLoadedFailed() {
                dispatchFailed(param, R.string.vs_sdk_get_lip_product_texture_failed);
            }

            @Override
            protected void onCommResult() {
                // Only clears the field if it still points to this loader, so an old loader
                // finishing late cannot erase a newer one.
                if (mParametersLoader == this) {
                    mParametersLoader = null;
                }
            }
        };
        // The products go in through the constructor, so no execute arguments are needed.
        mParametersLoader.execute((VSMakeupProduct[][]) null);
    }

    private void showErrorTip(int msg) {
        ViewUtil.showToast(mContext, msg);
    }

    public interface ProductLoadCallback {
        void onParametersLoaded(VSMakeupParameters makeupParameters);
    }

    public interface TextureLoadCallback {
        void onTexturesLoaded(VSMakeupTexture[] textures);
    }
}

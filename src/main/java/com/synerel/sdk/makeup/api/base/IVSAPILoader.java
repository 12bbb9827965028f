package com.synerel.sdk.makeup.api.base;

import android.support.annotation.NonNull;

import com.synerel.sdk.makeup.api.impl.VipAPICallback;

/**
 * Pluggable API transport. VipAPIUtil builds a DefaultAPILoader unless one is injected through
 * LoaderInjector.
 */
public interface IVSAPILoader {

    /**
     * Load API
     * @param request api request param
     * @param resultClass class of the result
     * @param callback result callback
     * @param <Result> result type
     */
    <Result> void loadApi(@NonNull VSAPIRequest request, @NonNull Class<Result> resultClass, @NonNull VipAPICallback callback);
}

/*
 * Adapts a VipAPICallback so the parsed BaseResult envelope is unpacked before the caller sees it.
 * Failures from the loader itself pass through unchanged.
 */
package com.synerel.sdk.makeup.api.impl.internal;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.synerel.sdk.makeup.api.VipAPIStatus;
import com.synerel.sdk.makeup.api.base.VSLoaderStatus;
import com.synerel.sdk.makeup.api.impl.BaseResult;
import com.synerel.sdk.makeup.api.impl.VipAPICallback;

/**
 * Opens the {code, msg, data} envelope for a callback that wants the data: a success code hands on
 * data, any other code fails with that code and msg.
 */
public class ResultCallbackAdapter {

    private ResultCallbackAdapter() {
    }

    public static <R extends BaseResult<?>> VipAPICallback wrap(Class<R> resultClass, @NonNull final VipAPICallback callback) {
        return new VipAPICallback() {
            @Override
            public void onSuccess(@Nullable Object result) {
                // A null result, or a result of any other type, counts as a bad server response.
                if (!(result instanceof BaseResult)) {
                    callback.onFailed(new VipAPIStatus(VSLoaderStatus.ErrorBadServerResponse, "bad response"));
                    return;
                }
                BaseResult<?> baseResult = (BaseResult<?>) result;
                // The wrapped callback decides which envelope codes count as success.
                if (callback.isVipAPISuccess(baseResult.code)) {
                    callback.onSuccess(baseResult.data);
                } else {
                    // The envelope's own code and msg become the failure status.
                    callback.onFailed(new VipAPIStatus(baseResult.code, baseResult.msg));
                }
            }

            @Override
            public void onFailed(@NonNull VipAPIStatus errorStatus) {
                callback.onFailed(errorStatus);
            }
        };
    }
}

/*
 * Base API callback with empty success and failure handlers, meant to be subclassed; dummyInstance
 * returns an anonymous subclass that ignores every result.
 */
package com.synerel.sdk.makeup.api.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.synerel.sdk.makeup.api.VipAPIStatus;
import com.synerel.sdk.makeup.api.base.VSAPILoadCallback;

public class VipAPICallback implements VSAPILoadCallback<Object> {

    public static VipAPICallback dummyInstance() {
        return new VipAPICallback() {
        };
    }

    @Override
    public void onSuccess(@Nullable Object result) {
    }

    @Override
    public void onFailed(@NonNull VipAPIStatus errorStatus) {
    }

    /**
     * A code counts as success only when it equals 200.
     */
    public boolean isVipAPISuccess(int code) {
        return code == 200;
    }
}

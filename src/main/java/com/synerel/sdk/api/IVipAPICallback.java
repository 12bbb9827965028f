/*
 * Receives a call's outcome: the data on success or a status on failure.
 */
package com.synerel.sdk.api;

/**
 * 接口回调
 */
public interface IVipAPICallback {

    void onSuccess(Object data);

    void onFailed(VipAPIStatus status);
}

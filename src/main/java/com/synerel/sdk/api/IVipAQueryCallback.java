/*
 * Gets a VipAPIStatus for either a network error or a custom error message.
 */
package com.synerel.sdk.api;

/**
 * AQueryCallbackUtil 分发结果时用到的回调
 */
public interface IVipAQueryCallback {

    void onNetWorkError(VipAPIStatus status);

    void customErrorMessage(VipAPIStatus status);
}

/*
 * Reports success with the SDM and TF version results, an error code and message, or cancellation.
 */
package com.synerel.sdk.makeup.android.dynamic.vsface.cache;

/**
 * vsface 初始化结果回调
 */
public interface IVSFaceListener {

    void onSuccess(VersionResult sdmVersionResult, VersionResult tfVersionResult);

    void onError(int code, String msg);

    void onCancel();

}

package com.synerel.sdk.makeup.android.vsface;

/**
 * @see VSFaceResourceConfig
 */

public enum VSFaceResourceFrom {
    /**
     * Chooses which service VSFaceResourceServiceFactory builds. Local is also its fallback.
     */
    Local,/*该方式需要把app本身需要用到的MakeupSDK的资源打到app里面*/
    InternalDynamic,/*美妆Sdk内部网络获取动态资源*/
    ExternalDynamic/*美妆资源由外部通过ResourceProvider提供*/
}

/*
 * Static entry point for the lipstick SDK. init() maps the build-time resource-source and
 * library-type codes to face-resource enums and passes them, with the SDK name and version, to
 * VSFaceResourceConfig. Support checks delegate to VSMakeupSDK, and configs() returns one
 * VSLipstickConfig held in a static field.
 */
package com.synerel.sdk.makeup.lipstick;

import android.support.annotation.NonNull;

import com.synerel.sdk.makeup.android.VSMakeupSDK;
import com.synerel.sdk.makeup.android.vsface.VSFaceResourceConfig;
import com.synerel.sdk.makeup.android.vsface.VSFaceResourceFrom;
import com.synerel.sdk.makeup.android.vsface.VSFaceResourceSoType;

/**
 * 唇膏SDK入口类。
 */
public class VSLipstickSDK {

    private VSLipstickSDK() {
    }

    /**
     * 初始化唇膏SDK。
     */
    public static void init() {
        VSFaceResourceFrom resourceFrom = VSFaceResourceFrom.Local;
        // Code 1 selects ExternalDynamic and 2 selects InternalDynamic; any other value, including
        // the built 0, keeps Local.
        switch (BuildConfig.VSFACE_RESOURCE_FROM) {
            case 1:
                resourceFrom = VSFaceResourceFrom.ExternalDynamic;
                break;
            case 2:
                resourceFrom = VSFaceResourceFrom.InternalDynamic;
                break;
            default:
                break;
        }

        VSFaceResourceSoType soType = VSFaceResourceSoType.SDM;
        // Only code 1 selects TensorFlow; the built value 0 keeps SDM.
        switch (BuildConfig.VSFACE_SO_TYPE) {
            case 1:
                soType = VSFaceResourceSoType.TensorFlow;
                break;
            default:
                break;
        }

        VSFaceResourceConfig.init(BuildConfig.LIPSTICK_SDK_NAME, BuildConfig.VERSION_NAME, resourceFrom, soType);
    }

    /**
     * 判断是否支持唇膏美妆。
     *
     * @return true：表示支持。false：表示不支持。
     */
    public static boolean isSupport() {
        return VSMakeupSDK.isSupport();
    }

    /**
     * 获取SDK版本号。
     */
    public static String versionName() {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * 获取配置类。
     */
    @NonNull
    public static VSLipstickConfig configs() {
        return sConfig;
    }

    private static final VSLipstickConfig sConfig = new VSLipstickConfig();
}

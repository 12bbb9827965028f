/*
 * Holds process-wide static settings that are read when a resource service is built: the resource
 * source, the model family, and the host SDK name and version.
 */
package com.synerel.sdk.makeup.android.vsface;

import android.support.annotation.NonNull;
import android.text.TextUtils;

/**
 * 美妆各生产参数初始化
 */
public class VSFaceResourceConfig {

    @NonNull
    static VSFaceResourceFrom sResourceFrom = VSFaceResourceFrom.Local;
    @NonNull
    static VSFaceResourceSoType sSoType = VSFaceResourceSoType.SDM;

    static String sOuterSdkName = "";
    static String sOuterSdkVersion = "";

    /**
     * 注意：该方法若要生效，必须在调用美妆生产任何接口之前被调用
     * @param sdkName : 传入引入美妆的sdk名称
     * @param sdkVersion : 传入该sdk所对应的版本信息
     * @param resourceFrom : 传入资源从哪获取
     * @param soType : 选择SDM（Supervised Descent Method）或 TensorFlow
     */
    public static void init(String sdkName, String sdkVersion, @NonNull VSFaceResourceFrom resourceFrom, @NonNull VSFaceResourceSoType soType) {
        // Only fields given a non-empty string or non-null value are overwritten, so e.g. init("",
        // "2", Local, TensorFlow) keeps the previous name but changes the version, source and
        // model family.
        if(!TextUtils.isEmpty(sdkName)) {
            sOuterSdkName = sdkName;
        }

        if(!TextUtils.isEmpty(sdkVersion)) {
            sOuterSdkVersion = sdkVersion;
        }

        if(resourceFrom != null) {
            sResourceFrom = resourceFrom;
        }

        if(soType != null) {
            sSoType = soType;
        }
    }
}

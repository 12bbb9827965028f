package com.synerel.sdk.makeup.android.dynamic.vsface.net.params;

import com.synerel.sdk.makeup.api.impl.BaseParam;

/**
 * <p>
 * Description : 请求模型文件的请求参数.<br/>
 */
public class VSFaceParams extends BaseParam {
    /**
     * The defaults ask for the SDM model for Android. Set modelType to 2 to get the library.
     */
    public int sdkAlgorithmType = 2;/*1是Tensorflow，2是sdm*/
    public String sdkVersion = "1.0";/*暂定版本为1*/
    public int modelType = 1;/*1是模型 2是库*/
    public int platform = 2;/*1是iOS 2是android*/
}

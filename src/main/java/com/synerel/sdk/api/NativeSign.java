/*
 * Exposes a native routine that computes a signature string from the API name, parameters, headers
 * and an https flag.
 */
package com.synerel.sdk.api;

import android.content.Context;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.ReLinker;

import java.util.Map;

public class NativeSign {

    static {
        // Runs the first time the class is used, so the library is loaded before any makeSign
        // call.
        ReLinker.loadLibrary(BaseApplication.getAppContext(), "VipSdkCommon");
    }

    public static native String makeSign(Context context, String api, Map<String, String> params, Map<String, String> headers, int isHttps);
}

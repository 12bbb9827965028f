/*
 * Builds the model download-info endpoint by adding a fixed API path to BASE_URL.
 */
package com.synerel.sdk.makeup.android.dynamic.vsface.net;

public class Domains {
    public final static String BASE_URL = "https://10.107.69.74:3000/";

    public static String getVSFaceUrl() {
        return BASE_URL + "api/v1/universal/modelfileinfo";
    }
}

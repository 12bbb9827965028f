/*
 * Static advertising settings: API root under the base domain, click and cache-only switches,
 * aspect ratio, and request channel id.
 */
package com.synerel.sdk.advertise;

import com.synerel.sdk.base.utils.BaseConfig;

public class AdConfig {

    public static final String API_ROOT = BaseConfig.DOMAIN + "/neptune";

    public static boolean adItemClickable = false;

    public static float adAspectRatio = 0.5f;
    public static boolean onlyShowCachedAds = false;
    public static String CPS_ID = "1223";
}

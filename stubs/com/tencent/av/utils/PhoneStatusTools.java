/* Stand-in for the Tencent AV SDK (com.tencent.av): a video service that cannot be had here; nothing is captured, sent or shown. */
package com.tencent.av.utils;

import android.content.Context;
import android.content.res.Configuration;

public class PhoneStatusTools {
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}

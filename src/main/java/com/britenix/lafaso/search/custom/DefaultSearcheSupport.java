/*
 * Extends the SDK's default module support with goMall, which simply calls goHome.
 */
package com.britenix.lafaso.search.custom;

import android.content.Context;

import com.synerel.sdk.custom.DefaultModuleSupport;

public class DefaultSearcheSupport extends DefaultModuleSupport {
    public void goMall(Context context) {
        goHome(context);
    }
}

/*
 * Default bridge to the host app; goMall simply reuses the inherited goHome navigation.
 */
package com.jalsalia.search.custom;

import android.content.Context;

import com.synerel.sdk.custom.DefaultModuleSupport;

public class DefaultSearcheSupport extends DefaultModuleSupport {
    /**
     * 跳转到首页
     */
    public void goMall(Context context) {
        goHome(context);
    }
}

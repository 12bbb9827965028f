/*
 * Context overload that ignores the context and returns getWarehouse().
 */
package com.synerel.sdk.custom;

import android.content.Context;

/**
 * CartSupport 的默认实现
 */
public class DefaultCartSupport extends DefaultModuleSupport {

    public String getWarehouse(Context context) {
        return getWarehouse();
    }
}

/*
 * Default customer-service support that adds a Context-based warehouse lookup on top of
 * DefaultModuleSupport.
 */
package com.synerel.sdk.custom;

import android.content.Context;

import com.synerel.sdk.base.utils.PreferenceUtils;

/**
 * acsService 模块的默认配置
 * 
 */
public class DefaultAcsServiceSupport extends DefaultModuleSupport {

    @Override
    public String getWarehouse() {
        return super.getWarehouse();
    }

    public String getWarehouse(Context context) {
        // A missing or empty stored value falls back to the inherited getWarehouse().
        String warehouse = PreferenceUtils.getValue(context, "warehouse_preference_name", "warehouse_preference_warehouse_key", "");
        if (warehouse == null || warehouse.length() == 0) {
            warehouse = super.getWarehouse();
        }
        return warehouse;
    }

}

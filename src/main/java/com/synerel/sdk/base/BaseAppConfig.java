/*
 * Holds process-wide mutable settings as public statics: a warehouse key and a delivery area id,
 * each replaced wholesale by its setter.
 */
package com.synerel.sdk.base;

import com.synerel.sdk.base.utils.BaseConfig;

public class BaseAppConfig {
    public static String WAREHOUSE_KEY = "";
    public static String mDeliveryAreaId = null;

    public static void setWareHouse(String wareHouseKey) {
        WAREHOUSE_KEY = wareHouseKey;
    }

    public static void setDeliveryAreaId(String deliveryAreaId) {
        mDeliveryAreaId = deliveryAreaId;
        // The area id is mirrored into BaseConfig.deliveryAreaId so readers of either field see
        // the same value; assigning mDeliveryAreaId directly skips this copy.
        BaseConfig.deliveryAreaId = mDeliveryAreaId;
    }

}

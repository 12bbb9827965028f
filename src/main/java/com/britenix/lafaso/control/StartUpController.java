/*
 * Forwards the startup-data request to the manager returned by StartUpCreator.getStartUpManager(),
 * passing the caller's callback through unchanged.
 */
package com.britenix.lafaso.control;

import com.synerel.sdk.api.VipAPICallback;
import com.britenix.lafaso.custom.StartUpCreator;

/**
 * 获取startup数据
 */
public class StartUpController {

    public void getStartUpInfo(VipAPICallback callback) {
        StartUpCreator.getStartUpManager().getStartUpInfo(callback);
    }
}

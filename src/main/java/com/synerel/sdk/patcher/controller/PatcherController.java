/*
 * Thin facade that forwards both patch-list requests, unchanged, to the manager obtained by
 * calling PatcherCreator.getSessionManager() on each request.
 */
package com.synerel.sdk.patcher.controller;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.patcher.customer.PatcherCreator;
import com.synerel.sdk.patcher.model.request.PatcherParam;
import com.synerel.sdk.patcher.model.request.PatcherParam2;

public class PatcherController {

    public void getPatches(PatcherParam PatcherParamV1, VipAPICallback callBack) {
        PatcherCreator.getSessionManager().getPatches(PatcherParamV1, callBack);
    }

    public void getPatchesV2(PatcherParam2 PatcherParamV2, VipAPICallback callBack) {
        PatcherCreator.getSessionManager().getPatchesV2(PatcherParamV2, callBack);
    }

}

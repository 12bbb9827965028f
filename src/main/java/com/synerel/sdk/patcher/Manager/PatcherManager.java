/*
 * Fetches patch lists from the server in two forms. getPatches sends a signed GET to a fixed v1
 * path and parses the reply as PatchResultV1. getPatchesV2 uses the configured GET_PATCH endpoint
 * and parses PatchResultV2. Both hand the parsed result to the caller's VipAPICallback.
 */
package com.synerel.sdk.patcher.Manager;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.patcher.PatcherConstant;
import com.synerel.sdk.patcher.model.request.PatcherParam;
import com.synerel.sdk.patcher.model.request.PatcherParam2;
import com.synerel.sdk.patcher.model.result.PatchResultV1;
import com.synerel.sdk.patcher.model.result.PatchResultV2;

public class PatcherManager {

    /**
     * Built once per instance from the shared domain constant.
     */
    private String API_URL = PatcherConstant.DOMAIN + "/vips-mobile/rest/operation/patch/v1";

    public void getPatches(PatcherParam PatcherParamV1, VipAPICallback callBack) {
        AQueryCallbackUtil.commonGet(API_URL, PatcherParamV1, "api_sign", PatchResultV1.class, callBack);
    }

    public void getPatchesV2(PatcherParam2 PatcherParam2, VipAPICallback callBack) {
        AQueryCallbackUtil.get(APIConfig.GET_PATCH, PatcherParam2, PatchResultV2.class, callBack);
    }
}

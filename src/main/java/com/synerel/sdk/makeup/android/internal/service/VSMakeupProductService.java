/*
 * Chooses the product query endpoint from the request and issues a GET whose reply is parsed as
 * VSMakeupProductResult.
 */
package com.synerel.sdk.makeup.android.internal.service;

import android.text.TextUtils;

import com.synerel.sdk.makeup.android.internal.service.api.VSMakeupProductParam;
import com.synerel.sdk.makeup.android.internal.service.api.VSMakeupProductResult;
import com.synerel.sdk.makeup.api.impl.VipAPICallback;
import com.synerel.sdk.makeup.api.impl.VipAPIUtil;
import com.synerel.sdk.makeup.lipstick.VSLipstickSDK;

public class VSMakeupProductService {

    public void getProduct(VSMakeupProductParam requestParam, VipAPICallback vipAPICallback) {
        if (requestParam != null ) {
            String apiUrl;
            // spu takes precedence when both are set; with neither set, or with a null request,
            // the method returns without invoking the callback.
            if (!TextUtils.isEmpty(requestParam.spu)) {
                apiUrl = VSLipstickSDK.configs().getSpuAPI();
            } else if (!TextUtils.isEmpty(requestParam.sn)) {
                apiUrl = VSLipstickSDK.configs().getSnApi();
            } else {
                return;
            }
            VipAPIUtil.get(apiUrl, requestParam, VSMakeupProductResult.class, vipAPICallback);
        }
    }
}

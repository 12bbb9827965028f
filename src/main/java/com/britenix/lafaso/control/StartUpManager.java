/*
 * Fetches startup data by sending a StartUpParams to the fixed StartUpUrl endpoint, with
 * StartUpResult as the expected result type. The caller's callback is wrapped in an anonymous
 * VipAPICallback. For each of the five overridden events, the wrapper first runs the base-class
 * handling and then relays the same arguments to the caller.
 */
package com.britenix.lafaso.control;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.britenix.lafaso.model.request.StartUpParams;
import com.britenix.lafaso.model.result.StartUpResult;

/**
 * 获取startup信息
 */
public class StartUpManager {

    public static final String StartUpUrl = "http://api.shop.example/neptune/startup/v1";

    public void getStartUpInfo(final VipAPICallback callback) {
        // No fields are set on the parameters, so the request carries only what a new
        // StartUpParams holds.
        StartUpParams param = new StartUpParams();
        AQueryCallbackUtil.get(StartUpUrl, param, StartUpResult.class, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                // super runs before the caller is notified. callback is invoked without a null
                // check in all five handlers, so a non-null callback is required.
                super.onSuccess(data);
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }

            @Override
            public void onNetWorkError(VipAPIStatus status) {
                super.onNetWorkError(status);
                callback.onNetWorkError(status);
            }

            @Override
            public void onNoResult() {
                super.onNoResult();
                callback.onNoResult();
            }

            @Override
            public void onResponse(VipAPIStatus status, Object result) {
                super.onResponse(status, result);
                callback.onResponse(status, result);
            }
        });
    }
}

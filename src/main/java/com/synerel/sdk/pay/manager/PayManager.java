/*
 * Wraps the pay endpoints in calls to AQueryCallbackUtil: pay-type and bank lists are plain GETs
 * decoded into their response classes. WeChat and Alipay payment requests use commonGet with an
 * inner callback that forwards every outcome to the caller unchanged. On success, a missing
 * response, missing status or status "-1" is also reported as an API log entry. That entry holds
 * the request as JSON and the current network type.
 */
package com.synerel.sdk.pay.manager;

import com.google.gson.Gson;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.pay.manager.api.PayApi;
import com.synerel.sdk.pay.model.request.GetBankListRequest;
import com.synerel.sdk.pay.model.request.GetPayTypeRequest;
import com.synerel.sdk.pay.model.request.PayRequest;
import com.synerel.sdk.pay.model.response.AlipayResponse;
import com.synerel.sdk.pay.model.response.GetBankListResponse;
import com.synerel.sdk.pay.model.response.GetPayTypeResponse;
import com.synerel.sdk.pay.model.response.WeixinPayResponse;

import org.json.JSONObject;

public class PayManager {

    /**
     * @Description 获取支付方式列表
     */
    public void getPayTypes(GetPayTypeRequest request, VipAPICallback callBack) {
        AQueryCallbackUtil.get(PayApi.getPayTypeUrl(), request, GetPayTypeResponse.class, callBack);
    }

    /**
     * @Description 获取银行列表
     */
    public void getBankList(GetBankListRequest request, VipAPICallback callBack) {
        AQueryCallbackUtil.get(PayApi.getBankListUrl(), request, GetBankListResponse.class, callBack);
    }

    /**
     * @param request
     * @param callback
     * @Description 微信支付
     */
    public void weixinPay(final PayRequest request, final VipAPICallback callback) {
        AQueryCallbackUtil.commonGet(PayApi.getPayUrl(), request, WeixinPayResponse.class, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                // The caller is notified before any logging, so an error while building the log
                // cannot stop or delay the result reaching the caller.
                callback.onSuccess(data);
                try {
                    WeixinPayResponse object = (WeixinPayResponse) data;
                    // The null checks come before equals, so a missing body or status is also
                    // logged as "pay failed" instead of throwing.
                    if (object == null || object.status == null || object.status.equals("-1")) {
                        VipAPIStatus vipAPIStatus = new VipAPIStatus(-1, "pay failed");
                        vipAPIStatus.url(PayApi.getPayUrl());
                        // Gson writes every serialisable field of the request, so the log shows
                        // exactly what was sent.
                        String param = new Gson().toJson(request);

                        JSONObject obj = new JSONObject();
                        obj.put("param", param);
                        obj.put("netWorkType", Utils.getNetWorkType(BaseApplication.getAppContext()));
                        vipAPIStatus.requestInfo(obj);

                        AQueryCallbackUtil.getConfig().sendApiLog(vipAPIStatus);

                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetWorkError(VipAPIStatus status) {
                callback.onNetWorkError(status);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callback.onFailed(status);
            }
        });

    }

    /**
     * @param request
     * @param callBack
     * @Description 支付宝支付
     */
    public void aliPay(final PayRequest request, final VipAPICallback callBack) {
        AQueryCallbackUtil.commonGet(PayApi.getPayUrl(), request, AlipayResponse.class, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                callBack.onSuccess(data);
                try {
                    AlipayResponse object = (AlipayResponse) data;
                    if (object == null || object.status == null || object.status.equals("-1")) {
                        VipAPIStatus vipAPIStatus = new VipAPIStatus(-1, "pay failed");
                        vipAPIStatus.url(PayApi.getPayUrl());
                        String param = new Gson().toJson(request);

                        JSONObject obj = new JSONObject();
                        obj.put("param", param);
                        obj.put("netWorkType", Utils.getNetWorkType(BaseApplication.getAppContext()));
                        vipAPIStatus.requestInfo(obj);

                        AQueryCallbackUtil.getConfig().sendApiLog(vipAPIStatus);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetWorkError(VipAPIStatus status) {
                callBack.onNetWorkError(status);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callBack.onFailed(status);
            }

        });
    }

}

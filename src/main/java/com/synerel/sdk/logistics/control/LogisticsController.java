/*
 * Logistics entry points: showLogistics opens the page through whatever flow the creator currently
 * returns. requestLogistics sends an order number, together with the session user's token and
 * secret, to GET_LOGISTICS and passes a LogisticsResult to the callback.
 */
package com.synerel.sdk.logistics.control;

import android.content.Context;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.logistics.LogisticsCreator;
import com.synerel.sdk.logistics.model.request.LogisticsParam;
import com.synerel.sdk.logistics.model.result.LogisticsResult;
import com.synerel.sdk.session.Session;

/**
 * 物流：打开物流页，按订单号请求物流信息
 */
public class LogisticsController {

    /**
     * The endpoint path is appended to APIConfig.URL_PREFIX.
     */
    public static final String GET_LOGISTICS = APIConfig.URL_PREFIX + "order/logistics/v1";

    /**
     * The order to show is the order controller's current order, set by the caller beforehand.
     */
    public void showLogistics(Context context) {
        // Going through getLogisticsFlow lets a flow set with setLogisticsFlow replace the default
        // activity start.
        LogisticsCreator.getLogisticsFlow().enterLogistics(context);
    }

    public void requestLogistics(Context context, String orderSn, VipAPICallback callback) {
        LogisticsParam param = new LogisticsParam();
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        param.ordersn = orderSn;
        AQueryCallbackUtil.get(GET_LOGISTICS, param, LogisticsResult.class, callback);
    }
}

/*
 * Implements the pay-flow navigation: each enter method takes an order id, stores it in the
 * singleton cache bean for that payment kind, and then starts the activity for that kind. WeChat
 * and Alipay only pass the order id through their cache beans. The bank-card path does more: it
 * reads the pay type already chosen in PayTypeSelectCacheBean and the stored user token and
 * secret. From these it builds a signed web pay URL and headers for PayWebViewActivity.
 */
package com.synerel.sdk.pay.control.flow;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.pay.common.PayConstants;
import com.synerel.sdk.pay.common.PayUtils;
import com.synerel.sdk.pay.manager.api.PayApi;
import com.synerel.sdk.pay.model.entity.AlipayParamsCacheBean;
import com.synerel.sdk.pay.model.entity.BankPayParamsCacheBean;
import com.synerel.sdk.pay.model.entity.PayTypeSelectCacheBean;
import com.synerel.sdk.pay.model.entity.PayTypeSelectModel;
import com.synerel.sdk.pay.model.entity.WeixinPayParamsCacheBean;
import com.synerel.sdk.pay.model.request.PayRequest;
import com.synerel.sdk.pay.ui.activity.AliPayActivity;
import com.synerel.sdk.pay.ui.activity.ChangeBankCardActivity;
import com.synerel.sdk.pay.ui.activity.PayWebViewActivity;
import com.synerel.sdk.pay.ui.activity.SelectPayTypeActivity;
import com.synerel.sdk.pay.ui.activity.WeixinPayActivity;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;

import java.util.HashMap;

/**
 * Each enter method writes the order id into shared static state before calling startActivity, so
 * it is set by the time the launched screen runs.
 */
public class PayFlow implements IPayFlow {

    @Override
    public void enterSelectPayType(Context context) {
        SelectPayTypeActivity.startMe(context);
    }

    @Override
    public void enterWeiXinPay(Context context, String orderId) {
        Intent it = new Intent(context, WeixinPayActivity.class);
        // Overwrites any earlier order id, because the cache bean is a single shared instance.
        WeixinPayParamsCacheBean.getInstance().orders = orderId;
        context.startActivity(it);
    }

    @Override
    public void enterAliPay(Context context, String orderId) {
        Intent it = new Intent(context, AliPayActivity.class);
        AlipayParamsCacheBean.getInstance().orders = orderId;
        context.startActivity(it);
    }

    @Override
    public void enterBankCardPay(Context context, String orderId) {
        BankPayParamsCacheBean.getInstance().orders = orderId;
        // This is a precondition: a pay type, including the chosen bank, must already sit in
        // PayTypeSelectCacheBean before this method is called.
        PayTypeSelectModel model = PayTypeSelectCacheBean.getInstance().payTypeSelectModel;
        Intent it = new Intent(context, PayWebViewActivity.class);
        PayRequest request = new PayRequest();
        request.operate = "wap";
        request.orders = orderId;
        // Maps the selection to its network code; for example, selectPayType 6 yields "169".
        request.payType = model.getPayTypeForNetwork();
        request.bankId = model.bank.bankId;
        request.userToken = UserEntityKeeper.readAccessToken().getUserToken();
        request.clientType = PayConstants.CLIENTTYPE;
        request.appName = PayConstants.APPNAME;
        request.appVersion = PayConstants.APP_VERSION;
        request.marsCid = PayUtils.getMid(context);
        // The user secret goes to ParametersUtils in a separate map rather than on the request, so
        // it is available when the URL and headers are built.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("usersecret", UserEntityKeeper.readAccessToken().getUserSecret());
        ParametersUtils mParams = new ParametersUtils(request, map);
        // The full address is the pay endpoint followed by the query string that ParametersUtils
        // builds from the request fields.
        it.putExtra("data", PayApi.getPayUrl() + mParams.getReqURL());
        // The header map produced by the same ParametersUtils instance is passed along so the web
        // view can send it with the URL.
        it.putExtra("header", mParams.getHeaderMap());
        context.startActivity(it);
    }

    @Override
    public Class getChangeBankActivityClass() {
        return ChangeBankCardActivity.class;
    }

}

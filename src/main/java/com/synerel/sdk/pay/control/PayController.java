/*
 * Runs the payment-selection and payment-parameter flows. It requests pay types, bank lists and
 * Alipay or WeChat pay parameters through the PayManager, and writes each response into shared
 * singleton cache beans. Results reach the caller in one of three ways: a callback interface, a
 * local broadcast Intent, or a status field in a cache bean that the caller checks afterwards. For
 * Alipay, aliPay fills AlipayParamsCacheBean and fires the redirect callback. The caller then
 * checks AlipayParamsCacheError and AlipayParamsNetWordError and, if neither is true, builds the
 * order string with getNewOrderInfo or getNewOrderInfo108. enterSelectPayType stores an order and
 * a callback, which dispatchSelectPayType uses once and then clears.
 */
package com.synerel.sdk.pay.control;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.PreferenceUtils;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.custom.PayCreator;
import com.synerel.sdk.pay.common.PayConstants;
import com.synerel.sdk.pay.common.PayUtils;
import com.synerel.sdk.pay.control.flow.IPayFlow;
import com.synerel.sdk.pay.manager.PayManager;
import com.synerel.sdk.pay.model.entity.AlipayParamsCacheBean;
import com.synerel.sdk.pay.model.entity.BankListCacheBean;
import com.synerel.sdk.pay.model.entity.OrderModelForPay;
import com.synerel.sdk.pay.model.entity.PayTypeSelectCacheBean;
import com.synerel.sdk.pay.model.entity.PayTypeSelectModel;
import com.synerel.sdk.pay.model.entity.PayTypeSupportModel;
import com.synerel.sdk.pay.model.entity.WeixinPayParamsCacheBean;
import com.synerel.sdk.pay.model.request.GetBankListRequest;
import com.synerel.sdk.pay.model.request.GetPayTypeRequest;
import com.synerel.sdk.pay.model.request.PayRequest;
import com.synerel.sdk.pay.model.response.AlipayResponse;
import com.synerel.sdk.pay.model.response.GetBankListResponse;
import com.synerel.sdk.pay.model.response.GetPayTypeResponse;
import com.synerel.sdk.pay.model.response.WeixinPayResponse;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;

import java.util.ArrayList;

public class PayController {
    /**
     * Obtained from PayCreator in the constructor; every network request in this class goes
     * through it.
     */
    protected PayManager payManager;

    protected IPayFlow payFlow;

    /**
     * Set by enterSelectPayType and reset to null by dispatchSelectPayType, so it is non-null only
     * while a pay-type selection is open.
     */
    protected OrderModelForPay mOrderModelForPay;

    /**
     * Same lifetime as mOrderModelForPay; it receives exactly one of onPayTypeSelected or
     * onUserCanceled per dispatch.
     */
    protected SelectPayTypeCallback mSelectPayTypeCallback;

    protected BroadcastReceiver mBroadcastReceiver;

    /**
     * The order and callback are stored before the pay flow opens the selection screen, so that
     * screen can read the order back through getSelectPayTypeOrderModelForPay. Calling this again
     * before a dispatch replaces both fields, and the earlier callback is never invoked.
     */
    public void enterSelectPayType(Context context, OrderModelForPay orderModelForPay, SelectPayTypeCallback selectPayTypeCb) {
        mOrderModelForPay = orderModelForPay;
        mSelectPayTypeCallback = selectPayTypeCb;
        PayCreator.getPayFlow().enterSelectPayType(context);
    }

    /**
     * Returns null before enterSelectPayType has been called, and again after
     * dispatchSelectPayType has run.
     */
    public OrderModelForPay getSelectPayTypeOrderModelForPay() {
        return mOrderModelForPay;
    }

    /**
     * A null model, or a model without a selected pay type, counts as a user cancel. Both fields
     * are cleared even when no callback is stored, so a second dispatch does nothing and the order
     * is not kept after the flow ends.
     */
    public void dispatchSelectPayType(PayTypeSelectModel model) {
        if (mSelectPayTypeCallback != null) {
            if (model != null && model.hasSelectedPayType()) {
                mSelectPayTypeCallback.onPayTypeSelected(model);
            } else {
                mSelectPayTypeCallback.onUserCanceled();
            }
        }
        // 数据清零
        mOrderModelForPay = null;
        mSelectPayTypeCallback = null;
    }

    /**
     * Takes the manager and flow from PayCreator, so whatever PayCreator is configured to return
     * at construction time is what this instance uses.
     */
    public PayController(){
        payManager = PayCreator.getPayManager();
        payFlow = PayCreator.getPayFlow();
    }

    /**
     * True only when status is exactly "-1". setAlipayMaramsCacheError writes that value when the
     * request fails or the response is unusable.
     */
    public boolean AlipayParamsCacheError() {
        AlipayParamsCacheBean mCacheBean = AlipayParamsCacheBean.getInstance();
        return mCacheBean.status.equals("-1");
    }

    /**
     * True only when status is "-2". setAlipayMaramsNetWorkError writes that value, together with
     * error_code, when the Alipay request hits a network error.
     */
    public boolean AlipayParamsNetWordError() {
        AlipayParamsCacheBean mCacheBean = AlipayParamsCacheBean.getInstance();
        return mCacheBean.status.equals("-2");
    }

    /**
     * Builds the order string from the cached Alipay parameters. Each value is wrapped in double
     * quotes and joined with &, and sign_type is always the fixed "RSA" from getSignType, never
     * the cached value. For example, partner P and sign X give
     * partner="P"&seller=...&sign="X"&sign_type="RSA". A null field is appended as the text null
     * by StringBuilder.
     */
    public String getNewOrderInfo() {
        AlipayParamsCacheBean mCacheBean = AlipayParamsCacheBean.getInstance();

        StringBuilder sb = new StringBuilder();
        sb.append("partner=\"");
        sb.append(mCacheBean.partner);
        sb.append("\"&seller=\"");
        sb.append(mCacheBean.seller);
        sb.append("\"&out_trade_no=\"");
        sb.append(mCacheBean.out_trade_no);
        sb.append("\"&subject=\"");
        sb.append(mCacheBean.subject);
        sb.append("\"&body=\"");
        sb.append(mCacheBean.body);
        sb.append("\"&total_fee=\"");
        sb.append(mCacheBean.total_fee);
        sb.append("\"&notify_url=\"");
        sb.append(mCacheBean.notify_url);

        sb.append("\"");

        sb.append("&sign=\"");
        sb.append(mCacheBean.sign);

        sb.append("\"&");
        sb.append(getSignType());

        return new String(sb);
    }

    /**
     * 拼接支付宝订单，读取缓存中的数据
     */
    public String getNewOrderInfo108() {

        // Unlike getNewOrderInfo, this uses the longer field set, including service, charset,
        // payment type and seller_id, and it takes sign_type from the cache. sign is always
        // appended last.
        AlipayParamsCacheBean mCacheBean = AlipayParamsCacheBean.getInstance();
        StringBuilder builder = new StringBuilder();
        builder.append("service=\"" + mCacheBean.service + "\"");
        builder.append("&");
        builder.append("partner=\"" + mCacheBean.partner + "\"");
        builder.append("&");
        builder.append("_input_charset=\"" + mCacheBean._input_charset + "\"");
        builder.append("&");
        builder.append("notify_url=\"" + mCacheBean.notify_url + "\"");
        builder.append("&");
        builder.append("out_trade_no=\"" + mCacheBean.out_trade_no + "\"");
        builder.append("&");
        builder.append("subject=\"" + mCacheBean.subject + "\"");
        builder.append("&");
        builder.append("payment_type=\"" + mCacheBean.payment_type + "\"");
        builder.append("&");
        builder.append("seller_id=\"" + mCacheBean.seller_id + "\"");
        builder.append("&");
        builder.append("total_fee=\"" + mCacheBean.total_fee + "\"");
        builder.append("&");
        builder.append("body=\"" + mCacheBean.body + "\"");
        // rn_check is included only when it is non-empty. With an empty value, body="..." is
        // followed directly by &it_b_pay="...".
        if (!StringUtils.isEmpty(mCacheBean.rn_check)) {
            builder.append("&");
            builder.append("rn_check=\"" + mCacheBean.rn_check + "\"");
        }
        builder.append("&");
        builder.append("it_b_pay=\"" + mCacheBean.it_b_pay + "\"");
        builder.append("&");
        builder.append("show_url=\"" + mCacheBean.show_url + "\"");
        builder.append("&");
        builder.append("sign_type=\"" + mCacheBean.sign_type + "\"");
        builder.append("&");
        builder.append("sign=\"" + mCacheBean.sign + "\"");
        return new String(builder);
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    private String getSignType() {
        // A constant that only getNewOrderInfo uses; getNewOrderInfo108 reads sign_type from the
        // cache instead.
        return "sign_type=\"RSA\"";
    }

	/*---------------------------------更改银行卡支付方式，存入缓存------------------------------------*/

    /**
     * 用户切换银行卡支付方式时，更改Cache中相对应的字段
     */
    public void changeCard(Context context, boolean isCredit, int position) {
        // position indexes the credit or debit list that generateBankListModelFromResult built, so
        // it must be taken from the same list. An out-of-range position throws
        // IndexOutOfBoundsException from ArrayList.get before anything is saved.
        BankListCacheBean.Bank mSelected;
        if (isCredit) {
            mSelected = BankListCacheBean.getInstance().creditList.get(position);
        } else {
            mSelected = BankListCacheBean.getInstance().debitList.get(position);
        }
        // The bank's payType, bankId and bankName are saved through PreferenceUtils under
        // PAY_SHARE_KEY, and the in-memory selection below is updated to the same Bank object.
        PreferenceUtils.saveValue(context, PayConstants.PAY_SHARE_KEY, "bankPayType", mSelected.payType);
        PreferenceUtils.saveValue(context, PayConstants.PAY_SHARE_KEY, "bankId", mSelected.bankId);
        PreferenceUtils.saveValue(context, PayConstants.PAY_SHARE_KEY, "bankName", mSelected.bankName);
        //更新内存中信息
        PayTypeSelectCacheBean.getInstance().payTypeSelectModel.bank = mSelected;
    }

    /**
     * 获取支付方式列表，根据获取支付方式列表的数据，来配置前端界面
     */
    public void generatePayTypeModelFromResult(GetPayTypeResponse.Result result) {
        //先清空model，再重新赋值
        PayTypeSelectCacheBean.getInstance().clearPayTypeSelectInfo();

        //先设置支持的哪些支付方式
        PayTypeSupportModel typeModel = PayTypeSelectCacheBean.getInstance().payTypeSupportModel;

        // The cache is cleared first, so a null result leaves the support model as cleared and no
        // flag from an earlier response carries over. result.payments must be non-null whenever
        // result is.
        if (result != null) {
            ArrayList<GetPayTypeResponse.Payment> paymentArrayList = result.payments;
            for (int i = 0, size = paymentArrayList.size(); i < size; i++) {
                GetPayTypeResponse.Payment payment = paymentArrayList.get(i);
                // payId 164 enables Alipay and 152 enables WeChat, matching the payType values
                // sent by genAliPayRequest and genwWeixinPayRequest. 169 enables card payment and
                // 8 enables cash on delivery. Any other payId is ignored, and a repeated payId
                // simply sets the same flag again.
                if (payment.payId.equals("164")) {
                    typeModel.isAliPayEnable = true;
                } else if (payment.payId.equals("152")) {
                    typeModel.isWeiXinEnable = true;
                } else if (payment.payId.equals("169")) {
                    typeModel.isCardEnable = true;
                } else if (payment.payId.equals("8")) {
                    typeModel.isCODEnable = true;
                    // The POS and cash sub-flags are checked only under payId 8, so both can be
                    // true together, and both stay unset when no payment has payId 8.
                    if (payment.isCODPos())//支持货到付款POS机支付
                        typeModel.isCODPosEnable = true;
                    if (payment.isCODCash()) {//支持货到现金支付
                        typeModel.isCODCashEnable = true;
                    }
                }

            }
        }
    }

    /**
     * 生成获取支付plist请求参数
     */
    public GetPayTypeRequest genPayTypeRequest(Context activity, OrderModelForPay modelForPay) {
        // modelForPay must be non-null. The access token is read twice, once for the token and
        // once for the secret.
        GetPayTypeRequest param = new GetPayTypeRequest();
        param.clientType = PayConstants.CLIENTTYPE;
        param.systemType = PayConstants.SYSTEMTYPE;
        param.appName = PayConstants.APPNAME;
        param.money = modelForPay.money;
        // TextUtils.isEmpty is true for both null and "", so either becomes "0".
        if (TextUtils.isEmpty(modelForPay.suppliers)) {// 如果传入的值为空，则给params赋默认值
            param.suppliers = "0";
        } else {
            param.suppliers = modelForPay.suppliers;
        }
        param.warehouse = modelForPay.warehouse;
        param.marsCid = PayUtils.getMid(activity);
        param.appVersion = PayConstants.APP_VERSION;
        param.userToken = UserEntityKeeper.readAccessToken().getUserToken();
        param.areaId = modelForPay.areaId;
        param.addressId = modelForPay.addressId;
        // The boolean is sent as text: true becomes "true" and false becomes "false".
        param.filterCashOnDelivery = modelForPay.filterCashOnDelivery ? "true" : "false";
        param.userSecret = UserEntityKeeper.readAccessToken().getUserSecret();
        return param;
    }

    /**
     * 解析获取支付plist返回数据，生成自己的数据类
     */
    private void generatePayTypeModel(GetPayTypeResponse response) {
        // Only code 200 refreshes the cache. Any other code returns before the clearing step, so
        // the previous pay-type data stays in place.
        if (response.code == 200) {
            GetPayTypeResponse.Result result = response.data;
            generatePayTypeModelFromResult(result);
        }
    }

    /**
     * Receives an Intent whose action is action_get_paytype_result, marked for success or filled
     * with failure details by PayUtils.
     */
    public interface getPayTypeCallBack {
        public void onPayTypeResult(Intent data);
    }

    /**
     * 获取支付信息
     *
     * @param model
     */

    public void getPayTypes(Context activity, OrderModelForPay model, final getPayTypeCallBack callBack) {
        // On success the cache is refreshed before the callback runs, so the callback can read
        // PayTypeSelectCacheBean. A null result skips the refresh and leaves the earlier data.
        // Unlike getBankList, this method broadcasts nothing; the Intent goes only to the
        // callback, and a null callback means the result is dropped.
        payManager.getPayTypes(genPayTypeRequest(activity, model), new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                Intent it = new Intent("action_get_paytype_result");
                GetPayTypeResponse.Result object = (GetPayTypeResponse.Result) result;
                PayUtils.addSuccessResult(it);
                if (object != null) {
                    generatePayTypeModelFromResult(object);
                }
                if (callBack != null) {
                    callBack.onPayTypeResult(it);
                }
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                Intent it = new Intent("action_get_paytype_result");
                PayUtils.analysisResponse(null, it, apiStatus);
                if (callBack != null)
                    callBack.onPayTypeResult(it);
            }
        });
    }

    /**
     * orders is read from AlipayParamsCacheBean, so it must be set there before aliPay is called.
     * payType is "164", and only this request adds the RN_CHECK extended business value.
     */
    private PayRequest genAliPayRequest(Activity activity) {
        PayRequest request = new PayRequest();
        request.operate = PayConstants.OPERATE;
        request.orders = AlipayParamsCacheBean.getInstance().orders;
        request.payType = "164";
        request.userToken = UserEntityKeeper.readAccessToken().getUserToken();
        request.clientType = PayConstants.CLIENTTYPE;
        request.appName = PayConstants.APPNAME;
        request.appVersion = PayConstants.APP_VERSION;
        request.marsCid = PayUtils.getMid(activity);
        request.userSecret = UserEntityKeeper.readAccessToken().getUserSecret();
        request.extendBusiness = "RN_CHECK";
        return request;
    }

    public interface redirectToPaymentCallBack {
        public void callback();
    }

    /**
     * 支付宝支付
     */

    public void aliPay(final Activity activity, final redirectToPaymentCallBack redirectPaymentCallBack) {
        // All three outcomes update AlipayParamsCacheBean first and then call the callback. The
        // callback has no arguments, so the caller learns the outcome from the cached status.
        // redirectPaymentCallBack is called without a null check and must not be null.
        payManager.aliPay(genAliPayRequest(activity), new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                AlipayResponse object = (AlipayResponse) result;
                parseAlipayModel(object);
                redirectPaymentCallBack.callback();
            }

            @Override
            public void onNetWorkError(VipAPIStatus apiStatus) {
                // Network errors get their own status, "-2", along with the numeric code, so the
                // caller can tell them apart from a server failure ("-1").
                setAlipayMaramsNetWorkError(apiStatus.getCode());
                redirectPaymentCallBack.callback();
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                setAlipayMaramsCacheError();
                redirectPaymentCallBack.callback();
            }
        });
    }

    /**
     * Only the status is changed; parameter fields from an earlier successful call stay in the
     * bean.
     */
    private void setAlipayMaramsCacheError() {
        AlipayParamsCacheBean.getInstance().status = "-1";
    }

    private void setAlipayMaramsNetWorkError(int code) {
        AlipayParamsCacheBean model = AlipayParamsCacheBean.getInstance();
        model.error_code = code;
        model.status = "-2";
    }

    private void parseAlipayModel(AlipayResponse data) {
        // A null response, a null status or a status of "-1" is treated as failure. On success
        // every parameter is overwritten, and data.content must be non-null. sign and pay_sn come
        // from the top level of the response, not from content.
        if (data != null && data.status != null && !data.status.equals("-1")) {
            AlipayParamsCacheBean model = AlipayParamsCacheBean.getInstance();
            model.status = data.status;
            model.it_b_pay = data.content.it_b_pay;
            model.partner = data.content.partner;
            model.notify_url = data.content.notify_url;
            model.seller = data.content.seller;
            model.out_trade_no = data.content.out_trade_no;
            model.subject = data.content.subject;
            model.body = data.content.body;
            model.total_fee = data.content.total_fee;
            model.sign = data.sign;
            model.pay_sn = data.pay_sn;
            model.extern_token = data.content.extern_token;
            model.show_url = data.content.show_url;
            model.seller_id = data.content.seller_id;
            model.service = data.content.service;
            model._input_charset = data.content._input_charset;
            model.sign_type = data.content.sign_type;
            model.payment_type = data.content.payment_type;
            model.rn_check = data.content.rn_check;
        } else {
            setAlipayMaramsCacheError();
        }

    }

    /**
     * Shares the client, app and token fields with the other requests but sends no order data.
     */
    private GetBankListRequest genBankListRequest(Activity activity) {
        GetBankListRequest param = new GetBankListRequest();
        param.clientType = PayConstants.CLIENTTYPE;
        param.appName = PayConstants.APPNAME;
        param.userToken = UserEntityKeeper.readAccessToken().getUserToken();
        param.appVersion = PayConstants.APP_VERSION;
        param.marsCid = PayUtils.getMid(activity);
        param.userSecret = UserEntityKeeper.readAccessToken().getUserSecret();
        return param;
    }

    /**
     * 解析数据，方便显示
     */
    public void generateBankListModelFromResult(GetBankListResponse.Result result) {
        // Both lists are cleared first, so a null result leaves them empty. Each server bank is
        // copied into a new cache Bank in server order, which is the order changeCard's position
        // refers to. When result is non-null, result.credit and result.debit must also be
        // non-null.
        ArrayList<BankListCacheBean.Bank> bean_creditList = BankListCacheBean.getInstance().creditList;
        bean_creditList.clear();
        ArrayList<BankListCacheBean.Bank> bean_debitList = BankListCacheBean.getInstance().debitList;
        bean_debitList.clear();

        if (result != null) {
            ArrayList<GetBankListResponse.Bank> creditList = result.credit;
            ArrayList<GetBankListResponse.Bank> debitList = result.debit;

            int size = creditList.size();
            for (int i = 0; i < size; i++) {
                GetBankListResponse.Bank bank = creditList.get(i);

                BankListCacheBean.Bank uiBank = new BankListCacheBean.Bank();
                uiBank.bankId = bank.bankId;
                uiBank.bankName = bank.bankName;
                uiBank.payName = bank.payName;
                uiBank.payType = bank.payType;
                uiBank.pmsPayId = bank.pmsPayId;
                uiBank.payUrl = bank.payUrl;
                uiBank.sort = bank.sort;

                bean_creditList.add(uiBank);
            }

            size = debitList.size();
            for (int i = 0; i < size; i++) {
                GetBankListResponse.Bank bank = debitList.get(i);

                BankListCacheBean.Bank uiBank = new BankListCacheBean.Bank();
                uiBank.bankId = bank.bankId;
                uiBank.bankName = bank.bankName;
                uiBank.payName = bank.payName;
                uiBank.payType = bank.payType;
                uiBank.pmsPayId = bank.pmsPayId;
                uiBank.payUrl = bank.payUrl;
                uiBank.sort = bank.sort;

                bean_debitList.add(uiBank);
            }
        }

    }

    /**
     * Clears both lists before checking the code, so a non-200 response leaves both lists empty
     * rather than holding the previous data.
     */
    public void genrateBankListModel(GetBankListResponse response) {

        ArrayList<BankListCacheBean.Bank> bean_creditList = BankListCacheBean.getInstance().creditList;
        bean_creditList.clear();
        ArrayList<BankListCacheBean.Bank> bean_debitList = BankListCacheBean.getInstance().debitList;
        bean_debitList.clear();

        if (response.code == 200) {
            GetBankListResponse.Result result = response.data;
            generateBankListModelFromResult(result);
        }
    }

    /**
     * 获取银行列表
     */

    public void getBankList(final Activity activity) {
        // Both outcomes broadcast action_get_banklist_result. Success is marked with
        // addSuccessResult, and failure details are filled in by analysisResponse.
        payManager.getBankList(genBankListRequest(activity), new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                GetBankListResponse.Result object = (GetBankListResponse.Result) result;
                Intent it = new Intent("action_get_banklist_result");
                PayUtils.addSuccessResult(it);
                // The cache is filled before the broadcast, so receivers can read
                // BankListCacheBean as soon as they get the Intent.
                generateBankListModelFromResult(object);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(it);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                Intent it = new Intent("action_get_banklist_result");
                PayUtils.analysisResponse(null, it, apiStatus);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(it);
            }
        });
    }

    /**
     * Failure (a null response, a null status or "-1") sets only the status to "-1" and leaves
     * earlier parameter fields unchanged. On success, response.content must be non-null.
     */
    private void parseWeixinPayModel(WeixinPayResponse response) {
        WeixinPayParamsCacheBean model = WeixinPayParamsCacheBean.getInstance();
        if (response != null && response.status != null && !response.status.equals("-1")) {
            model.status = response.status;
            model.appid = response.content.appid;
            model.noncestr = response.content.noncestr;
            model.packageValue = response.content.packageValue;
            model.partnerid = response.content.partnerid;
            model.prepayid = response.content.prepayid;
            model.timestamp = response.content.timestamp;
            model.sign = response.content.sign;
        } else {
            model.status = "-1";
        }
    }

    /**
     * orders is read from WeixinPayParamsCacheBean and must be set there first. payType "152"
     * matches the WeChat flag in generatePayTypeModelFromResult.
     */
    private PayRequest genwWeixinPayRequest(Activity activity) {
        PayRequest request = new PayRequest();
        request.operate = PayConstants.OPERATE;
        request.orders = WeixinPayParamsCacheBean.getInstance().orders;
        request.payType = "152";
        request.userToken = UserEntityKeeper.readAccessToken().getUserToken();
        request.clientType = PayConstants.CLIENTTYPE;
        request.appName = PayConstants.APPNAME;
        request.appVersion = PayConstants.APP_VERSION;
        request.marsCid = PayUtils.getMid(activity);
        request.userSecret = UserEntityKeeper.readAccessToken().getUserSecret();
        return request;
    }

    /**
     * 微信支付
     */
    public void weixinPay(final Activity activity) {
        // All three outcomes broadcast the same action with no extras. Receivers read
        // WeixinPayParamsCacheBean.status to tell them apart: "-1" means failure, "-2" means a
        // network error with error_code set, and any other value is the server's status.
        payManager.weixinPay(genwWeixinPayRequest(activity), new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                Intent it = new Intent("action_get_weixin_pay_params");
                WeixinPayResponse object = (WeixinPayResponse) result;
                parseWeixinPayModel(object);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(it);
            }

            @Override
            public void onNetWorkError(VipAPIStatus apiStatus) {
                WeixinPayParamsCacheBean model = WeixinPayParamsCacheBean.getInstance();
                model.status = "-2";
                model.error_code = apiStatus.getCode();

                Intent it = new Intent("action_get_weixin_pay_params");
                LocalBroadcastManager.getInstance(activity).sendBroadcast(it);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                Intent it = new Intent("action_get_weixin_pay_params");
                // Passing null to parseWeixinPayModel sets the status to "-1", the same value used
                // for an unusable response.
                parseWeixinPayModel(null);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(it);
            }
        });

    }

}

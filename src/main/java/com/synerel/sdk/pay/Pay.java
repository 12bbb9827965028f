/*
 * Payment entry point: builds the pay-type selection fragment, then dispatches the selection
 * cached in PayTypeSelectCacheBean to the WeChat, Alipay or bank-card flow obtained from
 * PayCreator. excutePay reads the selection from that cache rather than from an argument, and
 * persists the chosen type under PAY_SHARE_KEY before dispatching. A separate static Alipay flow,
 * replaceable through setAliPayFlow, handles the case where no Alipay client is installed.
 */
package com.synerel.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.PreferenceUtils;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.custom.PayCreator;
import com.synerel.sdk.custom.PayFragmentCreator;
import com.synerel.sdk.pay.common.PayConstants;
import com.synerel.sdk.pay.control.flow.AliPayFlow;
import com.synerel.sdk.pay.control.flow.IAliPayFlow;
import com.synerel.sdk.pay.control.flow.IPayFlow;
import com.synerel.sdk.pay.model.entity.OrderModelForPay;
import com.synerel.sdk.pay.model.entity.PayTypeSelectCacheBean;
import com.synerel.sdk.pay.model.entity.PayTypeSelectModel;
import com.synerel.sdk.pay.ui.fragment.PayTypeSelectFragment;

public class Pay {

    /** 支付成功 */
    public static final int PAY_RESULT_SUCCESS = 100;
    /** 支付失败 */
    public static final int PAY_RESULT_FAIL = 200;
    /** 用户取消支付 */
    public static final int PAY_RESULT_CANCEL = 300;

    /**
     * Shared by all callers; setAliPayFlow may set it to null, and getAliPayFlow then returns null
     * until processNoAliClientInstalled restores the default.
     */
    private static IAliPayFlow sAliPayFlow = new AliPayFlow();

    /**
     * Looked up from PayCreator on every call rather than cached, so each enter method uses
     * whatever provider is current.
     */
    private static IPayFlow getPayFlow(){
        return PayCreator.getPayFlow();
    }

    public static void setAliPayFlow(IAliPayFlow aliPayFlow){
        sAliPayFlow = aliPayFlow;
    }


    /**
     * 获取支付宝支付流
     * @return
     */
    public static IAliPayFlow getAliPayFlow(){
        return sAliPayFlow;
    }

    /**
     * 初始化所有支付方式选择View
     *
     * @param manager
     * @param contentID
     * @param orderInfo
     */
    public static PayTypeSelectFragment generatPayTypeView(FragmentManager manager, int contentID, OrderModelForPay orderInfo) {


        //生成所有支付方式
        FragmentTransaction t = manager.beginTransaction();
        // The cast requires the creator to return a PayTypeSelectFragment for this type; anything
        // else throws ClassCastException here.
        PayTypeSelectFragment f = (PayTypeSelectFragment) PayFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_PayTypeSelectFragment);
        f.setChangeBankCardActivityClass(PayCreator.getPayFlow().getChangeBankActivityClass());
        Bundle bun = new Bundle();
        // The order travels under the key order_info, and the fragment replaces whatever occupies
        // contentID, tagged paytype.
        bun.putSerializable("order_info", orderInfo);
        f.setArguments(bun);
        t.replace(contentID, f, "paytype");
        // Allows committing after the host's state was saved, at the cost of the change possibly
        // being lost on restore; the transaction runs asynchronously, so the returned fragment may
        // not be attached yet.
        t.commitAllowingStateLoss();

        return f;
    }

    /**
     * 所有支付方式入口
     *
     * @param activity
     * @param orderId
     */
    public static void excutePay(Activity activity, String orderId) {
        PayTypeSelectModel model = PayTypeSelectCacheBean.getInstance().payTypeSelectModel;
        // With nothing selected, the user sees a toast and no flow starts.
        if (model.selectPayType == PayConstants.PAY_TYPE.PAY_TYPE_NONE) {
            Toast.makeText(activity, BaseApplication.getAppContext().getString(R.string.walletPayType), Toast.LENGTH_SHORT).show();
            return;
        }
        if (model.isUseWallet) {
            // This branch saves any selected type, while the other branch saves only the WeChat,
            // Alipay and card types.
            PreferenceUtils.saveValue(activity, PayConstants.PAY_SHARE_KEY, PayConstants.PAY_TYPE.PAY_TYPE_KEY, model.selectPayType);
            switch (model.selectPayType) {
                case PayConstants.PAY_TYPE.PAY_TYPE_WEIXIN:
                    enterWeiXinPay(activity, orderId);
                    break;
                case PayConstants.PAY_TYPE.PAY_TYPE_ALIPAY:
                    enterAliPay(activity, orderId);
                    break;
                case PayConstants.PAY_TYPE.PAY_TYPE_CARD:
                    enterBankCardPay(activity, orderId);
                    break;
                default:
                    // Other types, such as cash on delivery, fall through without starting any
                    // flow.
                    break;
            }
        } else {
            if (model.selectPayType == PayConstants.PAY_TYPE.PAY_TYPE_WEIXIN || model.selectPayType == PayConstants.PAY_TYPE.PAY_TYPE_ALIPAY
                    || model.selectPayType == PayConstants.PAY_TYPE.PAY_TYPE_CARD) {
                PreferenceUtils.saveValue(activity, PayConstants.PAY_SHARE_KEY, PayConstants.PAY_TYPE.PAY_TYPE_KEY, model.selectPayType);
            }
            switch (model.selectPayType) {
                case PayConstants.PAY_TYPE.PAY_TYPE_WEIXIN:
                    enterWeiXinPay(activity, orderId);
                    break;
                case PayConstants.PAY_TYPE.PAY_TYPE_ALIPAY:
                    enterAliPay(activity, orderId);
                    break;
                case PayConstants.PAY_TYPE.PAY_TYPE_CARD:
                    enterBankCardPay(activity, orderId);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 当没有安装支付宝时的处理，调用者可实现IAliPayFlow接口，并调用Pay.setAliPayFlow设置
     * @param context
     */
    public static void processNoAliClientInstalled(Context context){
        // Restores the default flow if it was cleared, so the call below never runs on null.
        if(sAliPayFlow == null){
            sAliPayFlow = new AliPayFlow();
        }
        if(sAliPayFlow != null){
            sAliPayFlow.processNoAliClientInstalled(context);
        }
    }

    /**
     * 进入微信支付
     */
    private static void enterWeiXinPay(Context context, String orderId) {
        getPayFlow().enterWeiXinPay(context, orderId);
    }

    /**
     * 进入支付宝支付
     *
     * @param context
     * @param orderId
     */
    private static void enterAliPay(Context context, String orderId) {
        getPayFlow().enterAliPay(context, orderId);
    }

    /**
     * 进入银行卡支付
     *
     * @param context
     * @param orderId
     */
    private static void enterBankCardPay(Context context, String orderId) {
        getPayFlow().enterBankCardPay(context, orderId);
    }
}

/*
 * Payment constants: app identity and preference values copied from PayConfig, intent extra keys
 * and result codes for reporting an outcome, string pay-type tags, the API root, action names, and
 * nested int pay-type codes and bank field keys.
 */
package com.synerel.sdk.pay.common;

import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.pay.PayConfig;

/**
 * 支付相关常量
 */
public class PayConstants {
    public static final String APPNAME = PayConfig.APP_NAME;
    public static final String APP_VERSION = PayConfig.APP_VERSION;
    public static final String CLIENTTYPE = PayConfig.CLIENT_TYPE;
    public static final String SYSTEMTYPE = PayConfig.SYSTEM_TYPE;
    public static final String OPERATE = PayConfig.OPERATE;
    public static final String PAY_SHARE_KEY = PayConfig.PAY_SHARE_KEY;

    public static final String PAY_RESULT_CODE = "pay_result_code";
    public static final String PAY_RESULT_MSG = "pay_result_msg";
    public static final String PAY_ORDERSN = "pay_ordersn";

    /**
     * Written under PAY_RESULT_CODE by PayUtils to report success or failure.
     */
    public static final int RESULT_OK = 0x000000C8;
    public static final int RESULT_FAIL = 0x0000012C;


    public static final String APP_ID = PayConfig.WX_APP_DI;
    /**
     * 微信支付
     */
    public static final String TAG_PAY_TYPE_WEIXIN = "152";
    /**
     * 电子钱包
     */
    public static final String TAG_PAY_TYPE_WALLET = "-1";
    /**
     * 支付宝
     */
    public static final String TAG_PAY_TYPE_ALIPAY = "164";
    /**
     * 货到付款
     */
    public static final String TAG_PAY_TYPE_COD = "8";
    /**
     * 银联
     */
    public static final String TAG_PAY_TYPE_CARD = "169";

    /**
     * Built from BaseConfig.DOMAIN when the class initializes, so it keeps the domain value of
     * that moment.
     */
    public static final String API_ROOT = BaseConfig.DOMAIN + "/neptune";

    public interface ACTIONS {

        String ACTION_PAY_CHANGE_CARD = "action_pay_change_card";// 更换银行卡

        String ACTION_GET_BANKLIST_RESULT = "action_get_banklist_result";
        String ACTION_GET_PAYTYPE_RESULT = "action_get_paytype_result";
        String ACTION_PAY_RESULT = "action_pay_result";
        String ACTION_PAYTYPE_LOAD_COMPLETE = "action_paytype_load_complete";
        String ACTION_GET_WEIXIN_PAY_PARAMS = "action_get_weixin_pay_params";
        String ACTION_WEIXIN_PAY = "vip.weixin.pay";
    }

    /**
     * Int codes compared against selectPayType in Pay; PAY_TYPE_NONE means nothing is selected,
     * and these codes are separate from the string TAG_PAY_TYPE_ values above.
     */
    public interface PAY_TYPE {
        /** 微信支付 */
        int PAY_TYPE_WEIXIN = 1;

        /** 货到付款 */
        int PAY_TYPE_COD_CASH = 2;

        /** POS */
        int PAY_TYPE_COD_CARD = 3;

        /** 支付宝支付 */
        int PAY_TYPE_ALIPAY = 4;

        /** 支付宝网页  */
        int PAY_TYPE_ALIPAY_WEB = 5;

        /** 银联支付 */
        int PAY_TYPE_CARD = 6;

        /** VIP电子钱包 */
        int PAY_TYPE_WALLET = 7;
        
        /** 花粉支付 */
        int PAY_TYPE_POLLEN = 8;

        /** 未选择 */
        int PAY_TYPE_NONE = -1;

        /**
         * Preference key under PAY_SHARE_KEY where Pay.excutePay stores the chosen pay type.
         */
        String PAY_TYPE_KEY = "pay_type";
    }

    public interface BANK {
        /**
         * 银行名字字段
         */
        String BANK_NAME = "bankName";
        /**
         * 银行ID字段
         */
        String BANK_ID = "bankId";
        /**
         * 银行所属支付方式
         */
        String BANK_TYPE = "bankPayType";
    }


}

/*
 * Stores the user's payment choice as an int code, together with the chosen bank and the wallet
 * and pollen flags. Its helpers turn that code into flags, network parameters and a display name.
 * The value -1 means nothing is selected yet.
 */
package com.synerel.sdk.pay.model.entity;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.sdk.pay.R;

/**
 * 支付方式选择的结果model，包括用户选择的支付方式，选择的钱包等信息
 */
public class PayTypeSelectModel {

    // 1 微信, 2 货到付款现金, 3 货到付款刷卡, 4 支付宝, 6 银行卡
    public int              selectPayType = -1;
    /**
     * Starts as an empty Bank rather than null, so selection checks rely on bankName being filled,
     * not on bank being present.
     */
    public BankListCacheBean.Bank bank          = new BankListCacheBean.Bank();
    public boolean          isUseWallet;
    public boolean          isUsePollen;

    public boolean isCod() {
        // Both cash (2) and card (3) on delivery count as cash on delivery.
        return this.selectPayType == 3 || this.selectPayType == 2;
    }

    public boolean hasSelectedPayType() {
        return this.selectPayType != -1;
    }

    public boolean isCodCard() {
        return this.selectPayType == 3;
    }

    public boolean isCodCash() {
        return this.selectPayType == 2;
    }

    public boolean isBankCard() {
        return this.selectPayType == 6;
    }

    public boolean isBankCardSelected() {
        // An empty or null bankName counts as not selected, even when bank is present.
        return bank != null && !TextUtils.isEmpty(bank.bankName);
    }

    /**
     * @Description 用于满足网络请求时所需的bankId参数
     */
    public String getPayIdForNetwork() {
        // Returns null only if bank was set to null, because the field starts non-null.
        return bank == null ? null : bank.bankId;
    }

    /**
     * @Description 用于满足网络请求时所需的paymentWay参数
     */
    public String getPaymentWayForNetwork() {
        // Returns null unless a cash-on-delivery type is selected; for example, selectPayType 3
        // gives "2" and 2 gives "1".
        String result = null;
        if (isCod()) {
            if (isCodCard()) {
                result = "2";
            } else if (isCodCash()) {
                result = "1";
            }
        }
        return result;
    }

    public String getPayTypeForNetwork() {
        // Unknown or unset codes fall through the switch and return an empty string; both delivery
        // codes 2 and 3 share "8".
        String ret = "";
        switch (selectPayType) {
        case 1:
            ret = "152";
            break;
        case 3:
        case 2:
            ret = "8";
            break;
        case 6:
            ret = "169";
            break;
        case 4:
            ret = "164";
            break;
        }
        return ret;
    }

    public String getDisplayName(Context context) {
        // Returns null for -1 or any code without a matching case.
        String name = null;
        switch (selectPayType) {
        case 1:
            name = context.getString(R.string.pay_type_weixin);
            break;
        case 2:
            name = context.getString(R.string.pay_type_cod_cash);
            break;
        case 3:
            name = context.getString(R.string.pay_type_cod_card);
            break;
        case 4:
            name = context.getString(R.string.pay_type_alipay);
            break;
        case 6:
            name = context.getString(R.string.pay_type_card);
            break;
        default:
            break;
        }
        return name;
    }
}

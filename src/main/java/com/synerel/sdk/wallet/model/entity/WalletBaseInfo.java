/*
 * Wallet summary whose amounts stay as strings; three helpers turn the raw status code, mobile
 * text and card count into yes/no checks.
 */
package com.synerel.sdk.wallet.model.entity;

import android.text.TextUtils;

/**
 * 钱包基本信息：余额（元）、支付密码、绑定的手机号与提现银行卡
 */
public class WalletBaseInfo {
    /** 钱包总额 = 可用 + 冻结 */
    public String totalMoney;
    /** 可用余额 */
    public String normalMoney;
    /** 冻结（提现中）金额 */
    public String freezeMoney;
    /** 1 已设置支付密码 */
    public int payPasswdStatus;
    /** 绑定的手机号，未绑定为空 */
    public String mobile;
    /** 绑定的提现银行卡数 */
    public int bankCardCount;

    public boolean isPayPasswdSet() {
        // Any status other than exactly 1, including the default 0, counts as not set.
        return payPasswdStatus == 1;
    }

    public boolean hasBindMobile() {
        // Null and "" both count as unbound.
        return !TextUtils.isEmpty(mobile);
    }

    public boolean hasBindBankCard() {
        return bankCardCount > 0;
    }
}

package com.synerel.sdk.wallet;

/**
 * 钱包模块的开关
 */
public class WalletConfig {

    /** 是否支持提现；不支持时钱包首页显示不支持提现的提示 */
    public static boolean isWithdrawEnabled = false;
}

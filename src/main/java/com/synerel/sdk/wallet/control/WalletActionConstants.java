/*
 * Local broadcast actions for wallet changes, each made of the class name, a dot and the
 * constant's name.
 */
package com.synerel.sdk.wallet.control;

/**
 * 钱包模块发出的本地广播
 */
public class WalletActionConstants {
    /**
     * Example: WALLET_BASE_REFRESH becomes
     * com.synerel.sdk.wallet.control.WalletActionConstants.WALLET_BASE_REFRESH.
     */
    private static final String PREFIX = WalletActionConstants.class.getName() + "."; //$NON-NLS-1$

    // 钱包基本信息已刷新
    public static final String WALLET_BASE_REFRESH = PREFIX + "WALLET_BASE_REFRESH"; //$NON-NLS-1$
    // 钱包绑定的手机号已变更
    public static final String WALLET_PHONE_BIND_REFRESH = PREFIX + "WALLET_PHONE_BIND_REFRESH"; //$NON-NLS-1$
    // 钱包支付密码已设置
    public static final String WALLET_PASSWORD_BIND_REFRESH = PREFIX + "WALLET_PASSWORD_BIND_REFRESH"; //$NON-NLS-1$
}

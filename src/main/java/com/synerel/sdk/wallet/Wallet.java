/*
 * Opens the wallet home page by calling enterWallet on the flow WalletCreator returns.
 */
package com.synerel.sdk.wallet;

import android.content.Context;

import com.synerel.sdk.custom.WalletCreator;

/**
 * 钱包模块的入口
 */
public class Wallet {

    /**
     * 打开钱包首页（由应用注册的钱包流程决定打开哪个页面）
     */
    public static void enterWallet(Context context) {
        WalletCreator.getWalletFlow().enterWallet(context);
    }
}

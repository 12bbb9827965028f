/*
 * Page openings for the wallet; WalletFlow is the intent-based implementation, and
 * WalletController calls four of them.
 */
package com.synerel.sdk.wallet.control.flow;

import android.content.Context;

/**
 * 钱包页面的跳转
 */
public interface IWalletFlow {

    /**
     * Each method gets the context to start from; in WalletFlow, an Activity context needs no
     * new-task flag.
     */
    void enterWallet(Context context);

    void enterWalletDetail(Context context);

    void enterSetPassword(Context context);

    void enterChangePassword(Context context);

    void enterBindPhone(Context context);

    void enterRebindPhone(Context context);

    void enterAboutWallet(Context context);

    void enterWithdraw(Context context);

    void enterBindWithdrawCard(Context context);
}

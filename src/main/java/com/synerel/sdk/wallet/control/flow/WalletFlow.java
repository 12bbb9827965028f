/*
 * Opens each wallet page by starting an intent with that page's action, limited to the app's
 * package. An app page that declares the action in its intent filter receives it, and a subclass
 * can override start to open pages another way.
 */
package com.synerel.sdk.wallet.control.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 钱包页面的跳转。应用给出自己的页面（WalletCreator.setWalletFlow）；默认发出各页面的 Intent，
 * 由声明了该 action 的页面接收。
 */
public class WalletFlow implements IWalletFlow {

    /**
     * Each action string is "com.synerel.sdk.wallet." plus a page name; the app's manifest must
     * use these exact values.
     */
    public static final String ACTION_ENTER_WALLET = "com.synerel.sdk.wallet.ENTER_WALLET";
    public static final String ACTION_WALLET_DETAIL = "com.synerel.sdk.wallet.WALLET_DETAIL";
    public static final String ACTION_SET_PASSWORD = "com.synerel.sdk.wallet.SET_PASSWORD";
    public static final String ACTION_CHANGE_PASSWORD = "com.synerel.sdk.wallet.CHANGE_PASSWORD";
    public static final String ACTION_BIND_PHONE = "com.synerel.sdk.wallet.BIND_PHONE";
    public static final String ACTION_REBIND_PHONE = "com.synerel.sdk.wallet.REBIND_PHONE";
    public static final String ACTION_ABOUT_WALLET = "com.synerel.sdk.wallet.ABOUT_WALLET";
    public static final String ACTION_WITHDRAW = "com.synerel.sdk.wallet.WITHDRAW";
    public static final String ACTION_BIND_WITHDRAW_CARD = "com.synerel.sdk.wallet.BIND_WITHDRAW_CARD";

    @Override
    public void enterWallet(Context context) {
        start(context, ACTION_ENTER_WALLET);
    }

    @Override
    public void enterWalletDetail(Context context) {
        start(context, ACTION_WALLET_DETAIL);
    }

    @Override
    public void enterSetPassword(Context context) {
        start(context, ACTION_SET_PASSWORD);
    }

    @Override
    public void enterChangePassword(Context context) {
        start(context, ACTION_CHANGE_PASSWORD);
    }

    @Override
    public void enterBindPhone(Context context) {
        start(context, ACTION_BIND_PHONE);
    }

    @Override
    public void enterRebindPhone(Context context) {
        start(context, ACTION_REBIND_PHONE);
    }

    @Override
    public void enterAboutWallet(Context context) {
        start(context, ACTION_ABOUT_WALLET);
    }

    @Override
    public void enterWithdraw(Context context) {
        start(context, ACTION_WITHDRAW);
    }

    @Override
    public void enterBindWithdrawCard(Context context) {
        start(context, ACTION_BIND_WITHDRAW_CARD);
    }

    protected void start(Context context, String action) {
        // setPackage keeps the intent within this app, so another app declaring the same action is
        // never chosen.
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        // From an Application or Service context, Android requires FLAG_ACTIVITY_NEW_TASK to start
        // an activity; an Activity context starts the page in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Throws ActivityNotFoundException if no page in the package declares the action.
        context.startActivity(intent);
    }
}

/*
 * Maps the wallet SDK's entry points to the app's wallet screens, each opened by a plain intent on
 * the caller's context. The three password paths share one activity and differ only in the
 * password_type extra. That extra is a string read from resources, so its value follows the device
 * language.
 */
package com.britenix.lafaso.control;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.wallet.control.flow.WalletFlow;
import com.britenix.lafaso.R;
import com.britenix.lafaso.ui.activity.WalletActivity;
import com.britenix.lafaso.wallet.activity.PelneriaWalletBindActivity;
import com.britenix.lafaso.wallet.activity.PelneriaWalletDetailActivity;
import com.britenix.lafaso.wallet.activity.PelneriaWalletSetPasswordActivity;

/**
 * Set, change and reset password all open PelneriaWalletSetPasswordActivity. Only the password_type
 * extra tells them apart.
 */
public class PelneRiaWalletFlow extends WalletFlow {
    @Override
    public void enterWallet(Context context) {
        context.startActivity(new Intent(context, WalletActivity.class));
    }

    @Override
    public void enterWalletDetail(Context context) {
        context.startActivity(new Intent(context, PelneriaWalletDetailActivity.class));
    }

    @Override
    public void enterSetPassword(Context context) {
        // The value is resolved with getString when the call is made, so the receiving screen gets
        // display text rather than a fixed code.
        context.startActivity(new Intent(context, PelneriaWalletSetPasswordActivity.class).putExtra("password_type", context.getString(R.string.wallet_set_password)));
    }

    @Override
    public void enterChangePassword(Context context) {
        context.startActivity(new Intent(context, PelneriaWalletSetPasswordActivity.class).putExtra("password_type", context.getString(R.string.walletPassword)));
    }

    @Override
    public void enterBindPhone(Context context) {
        context.startActivity(new Intent(context, PelneriaWalletBindActivity.class));
    }

    public void enterResetPassword(Context context) {
        context.startActivity(new Intent(context, PelneriaWalletSetPasswordActivity.class).putExtra("password_type", context.getString(R.string.wallet_reset_password)));
    }
}

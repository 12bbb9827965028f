/*
 * Maps each fragment type the SDK's payment and wallet modules ask for to a concrete Fragment. The
 * pay type select screen is served by this app's PelneriaPayTypeSelectFragment, and the listed
 * wallet and select-pay screens by the SDK's own classes. Each call builds a new instance.
 */
package com.britenix.lafaso.pay.custom;

import android.support.v4.app.Fragment;

import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.pay.ui.fragment.SelectPayTypeFragment;
import com.synerel.sdk.wallet.ui.fragment.WalletBindBankCardVerifyFragment;
import com.synerel.sdk.wallet.ui.fragment.WalletBindBankcardFragment;
import com.synerel.sdk.wallet.ui.fragment.WalletWithdrawDescFragment;
import com.synerel.sdk.wallet.ui.fragment.WalletWithdrawDetailFragment;
import com.synerel.sdk.wallet.ui.fragment.WalletWithdrawFragment;
import com.britenix.lafaso.pay.ui.PelneriaPayTypeSelectFragment;

/**
 * 创建接入支付模块Fragment
 * 
 */
public class PelneriaPayFragmentCreator implements ISDKFragmentCreator {

    @Override
    public Fragment creatorFragment(SDKFragmentType type) {
        // Stays null for any type not listed in the switch, so callers receive null for those
        // types.
        Fragment fragment = null;
        switch (type) {
        // The two similarly named pay types map to different classes. This one goes to the app's
        // fragment, while SDK_SelectPayTypeFragment goes to the SDK's SelectPayTypeFragment.
        case SDK_PayTypeSelectFragment:
            fragment = new PelneriaPayTypeSelectFragment();
            break;
        case SDK_SelectPayTypeFragment:
            fragment = new SelectPayTypeFragment();
            break;
        case SDK_WALLET_WITHDRAW:
            fragment = new WalletWithdrawFragment();
            break;
        case SDK_WALLET_WITHDRAW_DESC:
            fragment = new WalletWithdrawDescFragment();
            break;
        case SDK_WALLET_WITHDRAW_DETAIL:
            fragment = new WalletWithdrawDetailFragment();
            break;
            case SDK_WALLET_BIND_BANKCARD:
                fragment = new WalletBindBankcardFragment();
                break;
            case SDK_WALLET_BIND_BANKCARD_VERIFY:
                fragment = new WalletBindBankCardVerifyFragment();
                break;


        }
        return fragment;
    }
}

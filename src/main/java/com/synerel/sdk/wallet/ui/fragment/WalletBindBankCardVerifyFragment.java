package com.synerel.sdk.wallet.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * 绑定提现银行卡的验证。本应用不支持提现（WalletConfig.isWithdrawEnabled 为 false），这个页面不会被打开。
 */
public class WalletBindBankCardVerifyFragment extends Fragment {
}

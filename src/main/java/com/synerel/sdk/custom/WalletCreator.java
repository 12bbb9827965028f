package com.synerel.sdk.custom;

import com.britenix.lafaso.wallet.control.PelneriaWalletCreator;

/**
 * 钱包模块的 flow/controller 持有者，即应用的 PelneriaWalletCreator。
 */
public class WalletCreator extends PelneriaWalletCreator {
}

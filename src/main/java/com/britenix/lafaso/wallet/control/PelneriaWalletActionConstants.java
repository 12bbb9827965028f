/*
 * Defines local-broadcast action names, each prefixed with this class's full name and a dot so
 * they cannot clash with actions defined elsewhere.
 */
package com.britenix.lafaso.wallet.control;

public class PelneriaWalletActionConstants {
	private static final String PREFIX = PelneriaWalletActionConstants.class.getName() + "."; //$NON-NLS-1$

	// 设置钱包支付密码
	public static final String SET_WALLET_PAY_PASSWORD = PREFIX + "SET_WALLET_PAY_PASSWORD"; //$NON-NLS-1$
	// 设置钱包密码成功
		public static final String SET_WALLET_PASSWORD_SUCCESS = PREFIX + "SET_WALLET_PASSWORD_SUCCESS"; //$NON-NLS-1$
	
}

/*
 * Holds broadcast action strings, each prefixed with this class's fully qualified name and a dot.
 */
package com.synerel.sdk.checkout;

/**
 * BroadcastAction常量
 */

public class CheckoutActionConstants {
	private static final String PREFIX = CheckoutActionConstants.class.getName() + ".";

	/**
	 * 选择了发票内容
	 */
	public static final String CHOOSE_INVOICE = PREFIX + "choose_invoice";
}

/*
 * Holds the action strings for the cart's local broadcasts. Each one is the class's full name plus
 * a dot plus the action name, so it cannot clash with actions from other modules, for example
 * "com.synerel.sdk.cart.control.CartActionConstants.CART_REFRESH".
 */
package com.synerel.sdk.cart.control;

public class CartActionConstants {
	private final static String PREFIX = CartActionConstants.class.getName() + '.';

	public static final String CART_REFRESH = PREFIX + "CART_REFRESH";

	public static final String CART_TIMER_REFRESH = PREFIX + "CART_TIMER_REFRESH";

	public static final String CART_TIMER_FINISH = PREFIX + "CART_TIMER_FINISH";

	/**
	 * 即将失效提醒
	 */
	public static final String TIME_TO_NOTIFICATION = PREFIX + "TIME_TO_NOTIFICATION";

	/**
	 * 历史已删除列表更新
	 */
	public static String HISTORY_REFRESH = PREFIX + "HISTORY_REFRESH";

	public static String ADD_REDPACKGET = PREFIX + "ADD_REDPACKGET";

	public static String NEWPWDREDPACKAGE_SUCCESS_ACTION = PREFIX + "NEWPWDREDPACKAGE_SUCCESS_ACTION";
}

/*
 * String keys and bar position indexes for the main activity; the BAR_ values run consecutively
 * from 0 (home) to 4 (center).
 */
package com.britenix.lafaso.common;

public interface MainActivityConfig {
	public static final String MAIN_ACTIVITY_BAR = "main_activity_bar";
	public static final String SHOW_UNPAY_ORDER = "show_unpay_order";
	
	public static final int BAR_HOME = 0;
	public static final int BAR_SORT = 1;
	public static final int BAR_MALL = 2;
	public static final int BAR_CART = 3;
	public static final int BAR_CENTER = 4;
}

/*
 * Shared int codes for sort and filter states: product and filter are on/off flags, while price
 * and sale use 0 for default, 1 for ascending and 2 for descending.
 */
package com.britenix.lafaso.ui.activity;

public interface ISortState {

	public static final int PRODUCT_CHECKED_STATE = 1;

	public static final int PRODUCT_UNCHECKED_STATE = 0;

	public static final int PRICE_DEFAULT_STATE = 0;

	public static final int PRICE_ASC_STATE = 1;

	public static final int PRICE_DESC_STATE = 2;

	public static final int SALE_DEFAULT_STATE = 0;

	public static final int SALE_ASC_STATE = 1;

	public static final int SALE_DESC_STATE = 2;

	public static final int FILTER_UNCHECKED_STATE = 0;

	public static final int FILTER_CHECKED_STATE = 1;
}

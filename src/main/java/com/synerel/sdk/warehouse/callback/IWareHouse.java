package com.synerel.sdk.warehouse.callback;

/**
 * A screen told when the warehouse (delivery area) changes.
 */
public interface IWareHouse {
	/** Reloads what depends on the warehouse. */
	void refreshAll();

	/** The number of goods in the cart, shown again after the change. */
	int cartNum();

	void resetTitle(String title);
}

package com.synerel.sdk.warehouse;

/**
 * The current warehouse as other modules (statistics) read it.
 */
public interface WareHouseInterface {
	String getHouse();
}

package com.synerel.sdk.warehouse;

public class WareHouseKey {
	/** Where the warehouse list is downloaded from; the startup info hands it over. */
	public static String WAREHOUSE_DOWN_URL = "";
}

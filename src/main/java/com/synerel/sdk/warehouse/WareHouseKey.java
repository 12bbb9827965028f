package com.synerel.sdk.warehouse;

public class WareHouseKey {
	/** Where the warehouse list is downloaded from; the startup info hands it over. */
	public static String WAREHOUSE_DOWN_URL = "";
	/** The list version at WAREHOUSE_DOWN_URL; stored as current once it is downloaded. */
	public static int WAREHOUSE_DOWN_VERSION = 0;
}

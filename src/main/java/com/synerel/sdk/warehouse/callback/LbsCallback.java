package com.synerel.sdk.warehouse.callback;

/**
 * Result of matching the located province against the warehouse list.
 */
public interface LbsCallback {
	void matchLocation(String province);

	void notMatchLocation();
}

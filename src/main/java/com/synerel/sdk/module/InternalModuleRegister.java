/*
 * Static registry through which the session and warehouse implementations are published and looked
 * up. Each getter returns null until its register method has run, and a later registration
 * replaces the earlier one.
 */
package com.synerel.sdk.module;

import com.synerel.sdk.session.SessionInterface;
import com.synerel.sdk.warehouse.WareHouseInterface;

public class InternalModuleRegister {
	
	private static SessionInterface mSessionInterface;
	
	public static SessionInterface getSession() {
		return mSessionInterface;
	}
	
	public static void registerSession(SessionInterface sInterface) {
		mSessionInterface = sInterface;
	}

	private static WareHouseInterface mWareHouseInterface;
	
	public static WareHouseInterface getWareHouse() {
		return mWareHouseInterface;
	}
	
	public static void registerWareHouse(WareHouseInterface wInterface) {
		mWareHouseInterface = wInterface;
	}
	
}

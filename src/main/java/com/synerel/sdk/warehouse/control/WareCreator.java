/*
 * Holds one static creator whose inherited getters hand out the warehouse manager, controller and
 * flow. The three createDefault overrides give the base class a new plain instance of each.
 */
package com.synerel.sdk.warehouse.control;

import com.synerel.sdk.custom.SDKBaseCreator;

/**
 * For warehouse module 's manager、controller、flow creator
 */
public class WareCreator extends SDKBaseCreator<WareManager, WareController, WareFlow> {

	/**
	 * Created eagerly when the class loads, so the static getters never see it null.
	 */
	private static WareCreator sInstance = new WareCreator();

	protected WareManager createDefaultManager() {
		synchronized (WareCreator.class) {
			return new WareManager();
		}
	}

	protected WareController createDefaultController() {
		synchronized (WareCreator.class) {
			return new WareController();
		}
	}

	protected WareFlow createDefaultFlow() {
		synchronized (WareCreator.class) {
			return new WareFlow();
		}
	}

	public static WareManager getWareManager() {
		return sInstance.getManager();
	}

	public static WareController getWareController() {
		return sInstance.getController();
	}

	public static WareFlow getWareFlow() {
		return sInstance.getFlow();
	}
}

/*
 * Keeps one shared creator for the advertise module's manager, controller and flow. The static
 * getters return whatever the base creator's getManager, getController and getFlow give. The
 * createDefault methods supply new default instances. setAdevertiseFlow lets an app put in its own
 * flow through setCustomFlow.
 */
package com.synerel.sdk.advertise;

import com.synerel.sdk.advertise.control.AdvertiseController;
import com.synerel.sdk.advertise.control.AdvertiseFlow;
import com.synerel.sdk.advertise.control.AdvertiseManager;
import com.synerel.sdk.custom.SDKBaseCreator;

/**
 * For advertise module 's manager、controller、flow creator
 */
public class AdvertiseCreator extends SDKBaseCreator<AdvertiseManager, AdvertiseController, AdvertiseFlow> {

	/**
	 * Created once when the class loads, and every static accessor goes through this one instance.
	 */
	private static AdvertiseCreator sInstance = new AdvertiseCreator();

	protected AdvertiseManager createDefaultManager() {
		synchronized (AdvertiseCreator.class) {
			return new AdvertiseManager();
		}
	}

	protected AdvertiseController createDefaultController() {
		synchronized (AdvertiseCreator.class) {
			return new AdvertiseController();
		}
	}

	protected AdvertiseFlow createDefaultFlow() {
		synchronized (AdvertiseCreator.class) {
			return new AdvertiseFlow();
		}
	}

	public static AdvertiseManager getAdevertiseManager() {
		return sInstance.getManager();
	}

	public static AdvertiseController getAdevertiseController() {
		return sInstance.getController();
	}

	public static AdvertiseFlow getAdevertiseFlow() {
		return sInstance.getFlow();
	}

	public static void setAdevertiseFlow(AdvertiseFlow flow) {
		sInstance.setCustomFlow(flow);
	}
}

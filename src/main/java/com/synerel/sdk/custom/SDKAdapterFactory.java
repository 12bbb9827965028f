/*
 * Static registry of custom adapter creators, one per module, kept in a SparseArray keyed by the
 * MODULE_TYPE constants. Each module has a get and set pair. A key never set returns null, which
 * AcsServiceAdapterCreator reads as "use the built-in adapters".
 */
package com.synerel.sdk.custom;

import android.util.SparseArray;

public class SDKAdapterFactory {
	/**
	 * Keys into the registry; each must stay distinct, since a repeated value would let two
	 * modules overwrite each other's creator.
	 */
	private static final int MODULE_TYPE_CART = 1;
	private static final int MODULE_TYPE_SESSION = 2;
	private static final int MODULE_TYPE_PAY = 3;
	private static final int MODULE_TYPE_WAREHOUSE = 4;
	private static final int MODULE_TYPE_ACSSERVICE = 5;
	private static final int MODULE_TYPE_SEARCH = 6;

	/**
	 * Shared by all modules for the life of the process.
	 */
	private static SparseArray<ISDKAdapterCreator> adapterCreatorSparseArray = new SparseArray<ISDKAdapterCreator>();

	private static ISDKAdapterCreator getCustomAdapterCreator(int moduleType) {
		return adapterCreatorSparseArray.get(moduleType);
	}

	/**
	 * Putting null stores null, so the getter returns null again and callers fall back to their
	 * defaults.
	 */
	private static void setCustomAdapterCreator(int moduleType, ISDKAdapterCreator adapterCreator) {
		adapterCreatorSparseArray.put(moduleType, adapterCreator);
	}

	public static ISDKAdapterCreator getPayCustomAdapterCreator() {
		return getCustomAdapterCreator(MODULE_TYPE_PAY);
	}

	public static void setPayCustomAdapterCreator(ISDKAdapterCreator payCustomAdapterCreator) {
		setCustomAdapterCreator(MODULE_TYPE_PAY, payCustomAdapterCreator);
	}

	public static void setCartCustomAdapterCreator(ISDKAdapterCreator cartCustomAdapterCreator) {
		setCustomAdapterCreator(MODULE_TYPE_CART, cartCustomAdapterCreator);
	}

	public static ISDKAdapterCreator getCartCustomAdapterCreator() {
		return getCustomAdapterCreator(MODULE_TYPE_CART);
	}

	/**
	 * Reads the array directly instead of through the helpers, with the same effect.
	 */
	public static ISDKAdapterCreator getWareHouseAdapterCreator() {
		return adapterCreatorSparseArray.get(MODULE_TYPE_WAREHOUSE);
	}

	public static void setWareHouseAdapterCreator(ISDKAdapterCreator wareHouseCustomAdapterCreator) {
		adapterCreatorSparseArray.put(MODULE_TYPE_WAREHOUSE, wareHouseCustomAdapterCreator);
	}

	public static void setAcsServiceAdapterCreator(ISDKAdapterCreator acsServiceAdapterCreator) {
		adapterCreatorSparseArray.put(MODULE_TYPE_ACSSERVICE, acsServiceAdapterCreator);
	}

	public static ISDKAdapterCreator getAcsServiceAdapterCreator() {
		return adapterCreatorSparseArray.get(MODULE_TYPE_ACSSERVICE);
	}

	public static ISDKAdapterCreator getSearchAdapterCreator() {
		return adapterCreatorSparseArray.get(MODULE_TYPE_SEARCH);
	}

	public static void setSearchAdapterCreator(ISDKAdapterCreator searchCustomAdapterCreator) {
		adapterCreatorSparseArray.put(MODULE_TYPE_SEARCH, searchCustomAdapterCreator);
	}
}

/*
 * Static entry point for the warehouse module: init registers a WareHouseImpl with
 * InternalModuleRegister, and every other method reads or saves the stored warehouse and
 * delivery-address selection by passing the caller's Context to WareHouseDataManager, adding no
 * logic of its own.
 */
package com.synerel.sdk.warehouse;

import android.content.Context;

import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.warehouse.modle.WarehouseSavedInfo;
import com.synerel.sdk.warehouse.util.WareHouseDataManager;

/**
 * 
 * @ClassName: WareHouse
 * @Description: 仓库相关
 */
public class WareHouse {
	public static void init() {
		InternalModuleRegister.registerWareHouse(new WareHouseImpl());
	}

	public static String getWareHouseKey(Context context) {
		return WareHouseDataManager.getWareHouse(context);
	}

	/**
	 * Returns the stored province id under the warehouse-id name; WareHouseHelper.getWareHouseId
	 * reads the area id instead, so the two methods can return different values.
	 */
	public static String getWareHouseId(Context context) {
		return WareHouseDataManager.getProvinceId(context);
	}

	public static String getShortName(Context context) {
		return WareHouseDataManager.getShortName(context);
	}

	/**
	 * The city, district, street and delivery-area getters are synchronized on the WareHouse
	 * class, so they serialize with each other but not with the unsynchronized getters above or
	 * with updateWareHouse.
	 */
	public static synchronized String getCityName(Context context) {
		return WareHouseDataManager.getCityName(context);
	}

	public static synchronized String getCityId(Context context) {
		return WareHouseDataManager.getCityId(context);
	}

	public static synchronized String getDeliveryAreaId(Context context) {
		return WareHouseDataManager.getDeliveryAreaId(context);
	}

	public static synchronized String getDestrictName(Context context) {
		return WareHouseDataManager.getDestrictName(context);
	}

	public static synchronized String getDestrictId(Context context) {
		return WareHouseDataManager.getDestrictId(context);
	}

	public static synchronized String getStreetName(Context context) {
		return WareHouseDataManager.getStreetName(context);
	}

	public static synchronized String getStreetId(Context context) {
		return WareHouseDataManager.getStreetId(context);
	}

	/**
	 * Saves the whole WarehouseSavedInfo at once; WareHouseHelper.initWareHouseInfo fills it from
	 * the current getters so that unchanged fields keep their values.
	 */
	public static void updateWareHouse(Context context, WarehouseSavedInfo mInfo) {
		WareHouseDataManager.updateWareHouse(context, mInfo);
	}

	/**
	 * 获取已选择城市
	 */
	public static String getCurrentProvince(Context context) {
		return WareHouseDataManager.getProvinceName(context);
	}

}

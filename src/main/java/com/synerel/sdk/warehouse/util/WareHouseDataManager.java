/*
 * Keeps the chosen warehouse and its address details in one SharedPreferences file. All access
 * goes through static synchronized methods. Every getter reads through getSharePreferencesString
 * with "" as default, so a missing key gives "" and failing to open the file gives null.
 * updateWareHouse(Context, WarehouseSavedInfo) writes the full address record, while the
 * (warehouse, areaID) overload writes only the warehouse key and area id. Both updates cut ids to
 * six characters, commit synchronously and return false on any exception; a raw JSON string is
 * cached alongside.
 */
package com.synerel.sdk.warehouse.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.warehouse.modle.WarehouseSavedInfo;

public class WareHouseDataManager {

	// 调试模式
	private static final boolean DEBUG = false;

	// 配置文件名
	private final static String PREFERENCE_NAME = "warehouse_preference_name";
	
	// 仓库唯一标识Key
	private final static String KEY_PREFERENCE_WAREHOUSE = "warehouse_preference_warehouse_key";

	// 地区id
	private final static String KEY_PREFERENCE_AREA_ID = "area_id";

	// 仓库所在省Ｉｄ
	private final static String KEY_PREFERENCE_PROVINCE_ID = "province_id";

	// 仓库所在省名称
	private final static String KEY_PREFERENCE_PROVINCE_NAME = "province_name";
	
	// 仓库所在省份简称
	private final static String KEY_PREFERENCE_SHORT_NAME = "short_name";
	
	// 仓库所在市ID
	private final static String KEY_PREFERENCE_CITY_ID = "city_id";
	
	// 仓库所在市名称
	private final static String KEY_PREFERENCE_CITY_NAME = "city_name";
	
	// 仓库所在区ID
	private final static String KEY_PREFERENCE_DESTRICT_ID = "destrict_id";
	
	// 仓库所在区名称
	private final static String KEY_PREFERENCE_DESTRICT_NAME = "destrict_name";
	
	// 仓库所在街道ID
	private final static String KEY_PREFERENCE_STREET_ID = "street_id";
	
	// 仓库所在街道名称
	private final static String KEY_PREFERENCE_STREET_NAME = "street_name";
	
	// 仓库versionId
	private final static String KEY_PREFERENCE_WAREHOUSE_VERSION = "hhc_warehouse_version";
	
	// 仓库json字符串
	private final static String KEY_PREFERENCE_WAREHOUSE_JSON = "hhc_warehouse_json";
	
	//送货区域Id
	private final static String KEY_PREFERENCE_DELIVERY_AREA_ID = "delivery_area_id";

	// 获取地区Id
	public static synchronized String getAreaId(Context context) {
		// Area id is written only by the two-argument updateWareHouse; the record overload writes
		// province id under a different key.
		return getSharePreferencesString(context, KEY_PREFERENCE_AREA_ID, "");
	}

	// 获取省份名称
	public static synchronized String getProvinceName(Context context) {
		return getSharePreferencesString(context,
				KEY_PREFERENCE_PROVINCE_NAME, "");
	}

	// 获取仓库KEY
	public static synchronized String getWareHouse(Context context) {
		// The warehouse key is written by both update overloads.
		return getSharePreferencesString(context, KEY_PREFERENCE_WAREHOUSE, "");
	}

	// 获取所属省ID
	public static synchronized String getProvinceId(Context context) {
		return getSharePreferencesString(context,
				KEY_PREFERENCE_PROVINCE_ID, "");
	}
	
	// 获取所属省简称
	public static synchronized String getShortName(Context context) {
		return getSharePreferencesString(context,
				KEY_PREFERENCE_SHORT_NAME, "");
	}
	
	// 获取市名称
	public static synchronized String getCityName(Context context) {
		return getSharePreferencesString(context,
				KEY_PREFERENCE_CITY_NAME, "");
	}
	
	// 获取市id
	public static synchronized String getCityId(Context context) {
		return getSharePreferencesString(context,
				KEY_PREFERENCE_CITY_ID, "");
	}
	
	// 获取区名称
	public static synchronized String getDestrictName(Context context) {
		return getSharePreferencesString(context,
				KEY_PREFERENCE_DESTRICT_NAME, "");
	}
	
	// 获取区id
	public static synchronized String getDestrictId(Context context) {
		return getSharePreferencesString(context,
				KEY_PREFERENCE_DESTRICT_ID, "");
	}
	
	// 获取街道名称
	public static synchronized String getStreetName(Context context) {
		return getSharePreferencesString(context,
				KEY_PREFERENCE_STREET_NAME, "");
	}
	
	// 获取街道id
	public static synchronized String getStreetId(Context context) {
		return getSharePreferencesString(context,
				KEY_PREFERENCE_STREET_ID, "");
	}
	
	// 获取送货区域id
	public static synchronized String getDeliveryAreaId(Context context) {
		return getSharePreferencesString(context,
				KEY_PREFERENCE_DELIVERY_AREA_ID, "");
	}

	// 更新仓库相关信息
	public static synchronized boolean updateWareHouse(Context context,
			WarehouseSavedInfo savedInfo) {
		
		// Stays false, and nothing is written, unless savedInfo, lbsProvinceName, wareHouse and
		// develiryAreaId are all non-null.
		boolean result = false;
		
		try {
			if (savedInfo != null && savedInfo.lbsProvinceName != null && savedInfo.wareHouse != null && savedInfo.develiryAreaId != null ) {
				// MODE_PRIVATE equals the 0 used elsewhere, so every method reads and writes the
				// same private file.
				SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
				if (Utils.isNull(settings)) {
					return false;
				}
				SharedPreferences.Editor edit = settings.edit();
				
				// 省id最多保留前6位
				String provinceId = savedInfo.provinceId;
				// An id of 9 characters keeps only its first 6; shorter ids are stored unchanged.
				if (provinceId != null && provinceId.length() > 6) {
					provinceId = provinceId.substring(0, 6);
				}
				// A blank value leaves the previously stored value in place rather than clearing
				// it.
				if (!StringHelper.isBlank(provinceId))
					edit.putString(KEY_PREFERENCE_PROVINCE_ID, provinceId);
				// Stored trimmed, while the blank check below looks at the untrimmed value.
				String cacheHouse = savedInfo.wareHouse.trim();
				if (!StringHelper.isBlank(savedInfo.wareHouse))
					edit.putString(KEY_PREFERENCE_WAREHOUSE, cacheHouse);
				if (!StringHelper.isBlank(savedInfo.lbsProvinceName))
					edit.putString(KEY_PREFERENCE_PROVINCE_NAME, savedInfo.lbsProvinceName);
				if (!StringHelper.isBlank(savedInfo.shortName))
					edit.putString(KEY_PREFERENCE_SHORT_NAME, savedInfo.shortName);
				if (!StringHelper.isBlank(savedInfo.cityId))
					edit.putString(KEY_PREFERENCE_CITY_ID, savedInfo.cityId);
				if (!StringHelper.isBlank(savedInfo.cityName))
					edit.putString(KEY_PREFERENCE_CITY_NAME, savedInfo.cityName);
				if (!StringHelper.isBlank(savedInfo.districtId))
					edit.putString(KEY_PREFERENCE_DESTRICT_ID, savedInfo.districtId);
				if (!StringHelper.isBlank(savedInfo.districtName))
					edit.putString(KEY_PREFERENCE_DESTRICT_NAME, savedInfo.districtName);
				// Unlike the fields above, street name and id are always written: null becomes "",
				// which clears any earlier street. The caller's savedInfo is also changed.
				if (savedInfo.streetName == null)
					savedInfo.streetName = "";
				edit.putString(KEY_PREFERENCE_STREET_NAME, savedInfo.streetName);
				if (savedInfo.streetId == null)
					savedInfo.streetId = "";
				edit.putString(KEY_PREFERENCE_STREET_ID, savedInfo.streetId);
				if (!StringHelper.isBlank(savedInfo.develiryAreaId))
					edit.putString(KEY_PREFERENCE_DELIVERY_AREA_ID, savedInfo.develiryAreaId);
				// commit() writes synchronously and reports whether the write succeeded; that is
				// the method's result.
				result = edit.commit();
				if (result) {
					VSLog.info("=========分仓设置为:" + savedInfo.wareHouse);
				}
			}
		} catch (Exception e) {
			// Any exception before commit drops every pending edit and returns false.
			e.printStackTrace();
			return false;
		}
		
		return result;
	}
	
	// 更新仓库及地区Id
	public static synchronized boolean updateWareHouse(Context context,
			String warehouse, String areaID) {

		boolean result = false;
		
		try {
			// A null warehouse writes nothing; a null or blank areaID is allowed and leaves the
			// stored area id as it was.
			if (warehouse == null)
				return false;
			SharedPreferences settings = context.getSharedPreferences(
					PREFERENCE_NAME, 0);
			if (Utils.isNull(settings)) {
				return false;
			}
			SharedPreferences.Editor edit = settings.edit();
			String start = areaID;
			// Same six-character limit as the province id in the record overload.
			if (start != null && start.length() > 6) {
				start = start.substring(0, 6);
			}
			if (!StringHelper.isBlank(start))
				edit.putString(KEY_PREFERENCE_AREA_ID, start);
			String trimmedWarehouse = warehouse.trim();
			if (!StringHelper.isBlank(warehouse))
				edit.putString(KEY_PREFERENCE_WAREHOUSE, trimmedWarehouse);
			// When both values are blank nothing is put, yet commit still runs and its result is
			// returned.
			result = edit.commit();

			if (result)
				VSLog.info("=========分仓设置为:" + warehouse);
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return result;
	}
	
	// 存储warehouseJson
	public static synchronized void savedWarehouseJson(Context context, String json) {
		
		// Errors are swallowed without logging, and the commit result is discarded, so callers
		// cannot tell whether the JSON was saved.
		try {
		SharedPreferences settings = context.getSharedPreferences(
				PREFERENCE_NAME, 0);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString(KEY_PREFERENCE_WAREHOUSE_JSON, json);
		edit.commit();
		} catch (Exception e) {
			return;
		}
	}
	
	// 获取warehouseJson
	public static synchronized String getWarehouseJson(Context context) {
		// Returns "" when no JSON has been cached yet.
		return getSharePreferencesString(context,
				KEY_PREFERENCE_WAREHOUSE_JSON, "");
	}

	private static String getSharePreferencesString(Context context, String key,
			String defaultValue) {
		try {
			SharedPreferences setting = context.getSharedPreferences(
					PREFERENCE_NAME, 0);
			// Returns null here, not defaultValue, so callers can receive null as well as "".
			if (Utils.isNull(setting)) {
				return null;
			}
			return setting.getString(key, defaultValue);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached only after an exception; the stack trace is printed and null is returned.
		return null;
	}
}

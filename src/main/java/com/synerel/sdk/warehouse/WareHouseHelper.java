/*
 * Chooses and caches the region and warehouse list. Static state holds a list of IWareHouse
 * callbacks and the main activity class, which startMainActivity needs. initWareHouseInfo compares
 * the stored city_version with a newly announced one and, when it is newer, reloads the list and
 * reapplies the current province's warehouse. loadWareHouseData fetches the list over HTTP, caches
 * only a non-empty parsed response, and falls back to the cached JSON and then the bundled
 * province.json asset. initLbs runs only while no warehouse is stored: it matches the located
 * province against the list and saves it.
 */
package com.synerel.sdk.warehouse;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseAppConfig;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.warehouse.callback.IWareHouse;
import com.synerel.sdk.warehouse.callback.LbsCallback;
import com.synerel.sdk.warehouse.callback.LoadCityListCallback;
import com.synerel.sdk.warehouse.callback.LoadCurrentProvinceCallback;
import com.synerel.sdk.warehouse.control.WareCreator;
import com.synerel.sdk.warehouse.control.WareFlow;
import com.synerel.sdk.warehouse.modle.HouseResult;
import com.synerel.sdk.warehouse.modle.WarehouseSavedInfo;
import com.synerel.sdk.warehouse.task.LoadCityTask;
import com.synerel.sdk.warehouse.util.StringHelper;
import com.synerel.sdk.warehouse.util.WareHouseDataManager;
import com.synerel.sdk.warehouse.util.WareHousePreferencesUtils;
import com.synerel.sdk.warehouse.util.WareUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * 
 * @ClassName: WareHouseHelper
 * @Description: 仓库地区选择<br/>
 *               1. 获取仓库列表<br/>
 *               2. 保存仓库<br/>
 *               3. 百度定位<br/>
 *               4. 百度匹配<br/>
 */
public class WareHouseHelper {
	/**
	 * Stays null until setMainActivity is called; startMainActivity only shows a toast while it is
	 * null.
	 */
	private static Class mainActivity;
	public static ArrayList<IWareHouse> wareHouseCallBack = new ArrayList<IWareHouse>();

	/**
	 * 
	 * @Title: getWareHouseCallBack
	 * @Description: wareHouseCallBack getter
	 */
	public static ArrayList<IWareHouse> getWareHouseCallBack() {
		return wareHouseCallBack;
	}

	/**
	 * 
	 * @Title: addWareHouseCallback
	 * @Description: 添加回调
	 */
	public static void addWareHouseCallback(IWareHouse wareHouse) {
		// Duplicates are not checked, so adding the same instance twice keeps two entries.
		wareHouseCallBack.add(wareHouse);
	}

	/**
	 * 
	 * @Title: removeWareHouseCallBack
	 * @Description: 移除回调
	 */
	public static void removeWareHouseCallBack(IWareHouse wareHouses) {
		// ArrayList.remove(Object) drops only the first equal entry and does nothing if the entry
		// is absent.
		wareHouseCallBack.remove(wareHouses);
	}

	/**
	 * 
	 * @Title: getWareHouseKey
	 * @Description: 获取仓库
	 */
	public static String getWareHouseKey(Context context) {
		return WareHouseDataManager.getWareHouse(context);
	}

	/**
	 * 
	 * @Title: getWareHouseId
	 * @Description: 获取仓库ID
	 */
	public static String getWareHouseId(Context context) {
		// Reads the stored area id, which is the value saved as area_id by updateWareHouse below.
		return WareHouseDataManager.getAreaId(context);
	}

	/**
	 * 
	 * @Title: updateWareHouse
	 * @Description: 保存仓库信息
	 */
	public static void updateWareHouse(Context context, String ware_key, String area_id) {
		WareHouseDataManager.updateWareHouse(context, ware_key, area_id);
	}

	/**
	 * 
	 * @Title: getWareHouseList
	 * @Description: 获取城市列表
	 */
	public static void getWareHouseList(LoadCityListCallback mLoadCityCallback, boolean isForceLocal) {
		// Each call starts a new LoadCityTask, and its result reaches the callback through that
		// task.
		LoadCityTask task = new LoadCityTask(mLoadCityCallback, isForceLocal);
		task.start();
	}

	/**
	 * 
	 * @Title: getCurrentProvince
	 * @Description: 获取当前省份
	 */
	public static void getCurrentProvince(LoadCurrentProvinceCallback mLoadProcinceCallback, boolean isForceLocal) {
		LoadCityTask task = new LoadCityTask(mLoadProcinceCallback, isForceLocal);
		task.start();
	}

	/**
	 * 
	 * @Title: hasSelectedProvince
	 * @Description: 是否已经选择地区
	 */
	public static boolean hasSelectedProvince(Context context) {
		// A region counts as selected only when both the warehouse key and the delivery area id
		// pass Utils.notNull.
		String ware_key = getWareHouseKey(context);
		String area_id = WareHouseDataManager.getDeliveryAreaId(context);
		return Utils.notNull(ware_key) && Utils.notNull(area_id);
	}

	/**
	 * 
	 * @Title: startMainActivity
	 * @Description: 开启首页
	 */
	public static <T extends BaseActivity> void startMainActivity(Context context) {
		// Requires an earlier setMainActivity call; otherwise the user sees a toast and no
		// navigation happens.
		if (mainActivity != null) {
			WareFlow flow = WareCreator.getWareFlow();
			flow.enterMainActivity(context, mainActivity);
		} else {
			ToastUtils.showToast("Please set the mainActivity，see  WareHouseConfig setMainActivity");
			return;
		}
	}

	/**
	 * 
	 * @Title: setMainActivity
	 * @Description: 注册首页
	 */
	public static <T extends BaseActivity> void setMainActivity(Class<T> c) {
		mainActivity = c;
	}

	/**
	 * 
	 * @Title: initWareHouseInfo
	 * @Description: 初始化本地数据
	 */
	public static synchronized void initWareHouseInfo(Context context, String url, int newversion) {
		// With no cached list JSON, only the download URL is recorded and the code falls through
		// to store newversion as city_version.
		if (Utils.isNull(WareHousePreferencesUtils.getStringByKey("warehouse_json"))) {
			WareHouseKey.WAREHOUSE_DOWN_URL = url;
		} else {
			// A missing or non-numeric stored version leaves 0, so any positive newversion
			// triggers a reload.
			int version = 0;
			try {
				version = Integer.parseInt(WareHousePreferencesUtils.getStringByKey("city_version"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The comparison is strict: with stored "3", newversion 5 reloads and returns early,
			// while newversion 3 just rewrites "3".
			if (newversion > version) {
				WareHouseKey.WAREHOUSE_DOWN_URL = url;
				WareHouseKey.WAREHOUSE_DOWN_VERSION = newversion;
				// The callback does not hold the lock of this synchronized method, so it may run
				// after the method has returned.
				WareCreator.getWareController().loadWareData(false, new VipAPICallback() {
					@Override
					public void onSuccess(Object obj) {
						super.onSuccess(obj);
						@SuppressWarnings("unchecked")
						ArrayList<HouseResult> list = (ArrayList<HouseResult>) obj;
						if (list != null && !list.isEmpty() && list != null && list.size() > 0) {
							String curProvinceId = WareHouse.getWareHouseId(context);
							String curAreaId = WareHouse.getDeliveryAreaId(context);
							// The selection is reapplied only when both a province id and a
							// delivery area id are already stored.
							if (!TextUtils.isEmpty(curProvinceId) && !TextUtils.isEmpty(curAreaId)) {
								for (HouseResult houseResult : list) {
									// The first entry whose province id matches updates CpConfig
									// and BaseAppConfig with its warehouse and keeps the current
									// delivery area id.
									if (curProvinceId.equals(houseResult.getProvince_id())) {
										CpConfig.warehouse = houseResult.getWarehouse();
										CpConfig.deviveryAreaId = curAreaId;
										BaseAppConfig.setWareHouse(houseResult.getWarehouse());
										BaseAppConfig.setDeliveryAreaId(curAreaId);
										// Province-level fields come from the new list entry,
										// while city, district and street are copied back from
										// storage. Any exception is swallowed after the config
										// updates above have already been made.
										try {
											WarehouseSavedInfo mInfo = new WarehouseSavedInfo();
											mInfo.provinceId = houseResult.getProvince_id();
											mInfo.wareHouse = houseResult.getWarehouse();
											mInfo.shortName = houseResult.getShort_name();
											mInfo.lbsProvinceName = houseResult.getProvince_name();
											mInfo.cityId = WareHouse.getCityId(context);
											mInfo.cityName = WareHouse.getCityName(context);
											mInfo.districtId = WareHouse.getDestrictId(context);
											mInfo.districtName = WareHouse.getDestrictName(context);
											mInfo.streetName = WareHouse.getStreetName(context);
											mInfo.streetId = WareHouse.getStreetId(context);
											mInfo.develiryAreaId = curAreaId;
											WareHouse.updateWareHouse(context, mInfo);
										} catch (Exception e) {
										}
										break;
									}
								}
							}
						}
					}

					@Override
					public void onFailed(VipAPIStatus error) {
						// do nothing
					}
				});
				return;
			}
		}
		// When a reload is started, LoadCityTask writes the version only once the list is downloaded.
		WareHousePreferencesUtils.addConfigInfo(context, "city_version", newversion + "");
	}

	public void loadWareHouseData(String wareHouseUrl, boolean isImmediately,
			final VipAPICallback vipAPICallback) {
		// With an empty URL nothing is requested and neither callback method is ever called.
		if (!TextUtils.isEmpty(wareHouseUrl)) {
			VipAPICallback callback = new VipAPICallback() {
				@Override
				public void onSuccess(Object data) {
					String dataRelust = data.toString();
					ArrayList<HouseResult> results = null;
					try {
						// A parse failure leaves results null, which sends the code into the
						// fallbacks below.
						results = JsonUtils.parseJson2List(dataRelust, HouseResult.class);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Captured before the fallbacks, so a list loaded from the cache or the asset
					// is never written back as the network response.
					final boolean parsed = results != null && !results.isEmpty();
					if (results == null || results.isEmpty()) {
						results = getPreferenceCity();
					}
					if (results == null || results.isEmpty()) {
						results = getNativeCity();
					}
					// Called on every successful request, even when the response and both
					// fallbacks produced a null or empty list.
					vipAPICallback.onSuccess(results);
					// Only a response that parsed into a non-empty list is cached, and only after
					// the caller has been notified.
					if (parsed && !TextUtils.isEmpty(dataRelust)) {
						WareHouseDataManager.savedWarehouseJson(BaseApplication.getAppContext(),
								dataRelust);
					}
				}

				@Override
				public void onFailed(VipAPIStatus error) {
					// Failure uses the same fallback order without the network step, and reports
					// onFailed only when neither the cached JSON nor the asset yields entries.
					ArrayList<HouseResult> results = getPreferenceCity();
					if (results == null || results.size() == 0) {
						results = getNativeCity();
					}
					if (results != null && results.size() != 0) {
						vipAPICallback.onSuccess(results);
					} else {
						vipAPICallback.onFailed(error);
					}
				}
			};
			requestGetAreaWareHouseNew(wareHouseUrl, callback);
		}
	}

	/**
	 * Plain GET with an empty BaseParam that asks for the body as a String; it is protected, so
	 * subclasses can change the request.
	 */
	protected void requestGetAreaWareHouseNew(String host_url, VipAPICallback callback) {
		BaseParam new_param = new BaseParam();
		AQueryCallbackUtil.commonGet(host_url, new_param, String.class, callback);
	}

	/**
	 * 
	 * @Title: getNativeCity
	 * @Description: 获取本地缓存城市列表
	 */
	public ArrayList<HouseResult> getNativeCity() {
		// Any exception while opening, reading or parsing the asset returns null rather than an
		// empty list.
		ArrayList<HouseResult> houseList = null;
		InputStream is = null;
		try {
			is = BaseApplication.getAppContext().getAssets().open("province.json");
			String string = StringHelper.inputStream2String(is);
			houseList = JsonUtils.parseJson2List(string, HouseResult.class);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Errors while closing the stream are ignored, so the parsed list is still
				// returned.
				if (!Utils.isNull(is)) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return houseList;
	}

	/**
	 * 
	 * @Title: getPreferenceCity
	 * @Description: 获取sp中的城市列表
	 */
	public ArrayList<HouseResult> getPreferenceCity() {
		ArrayList<HouseResult> houseList = null;
		try {
			// Any exception, including a parse failure of missing or invalid cached JSON, yields
			// null.
			String jsonversion = WareHouseDataManager.getWarehouseJson(BaseApplication.getAppContext());
			houseList = JsonUtils.parseJson2List(jsonversion, HouseResult.class);
		} catch (Exception e) {
		}
		return houseList;
	}

	public static synchronized void initLbs(final LbsCallback callback) {
		// When a warehouse key is already stored, nothing is set up and the LbsCallback is never
		// called.
		if (Utils.isNull(getWareHouseKey(BaseApplication.getAppContext()))) {
			final BDLbsService mBaiduMap = BDLbsService.getInstance();
			mBaiduMap.init(BaseApplication.getAppContext());
			mBaiduMap.addNotify(new BDLbsService.LocationNotify() {
				@Override
				public void notify(final String provice, String latitude, String longitude) {
					// Each location notification loads the city list with isForceLocal true and
					// matches the located province name through WareUtil.getWareHouse.
					LoadCityTask proviceCheckTask = new LoadCityTask(new LoadCityListCallback() {
						@Override
						public void getWareHouseListSuccess(ArrayList<HouseResult> houses) {
							final HouseResult hr = WareUtil.getWareHouse(houses, provice);
							if (!Utils.isNull(hr)) {
								if (callback != null) {
									callback.matchLocation(provice);
								}
								// The key is checked again on this thread, so a region selected
								// while the location lookup ran is kept and never overwritten.
								new Thread(new Runnable() {
									@Override
									public void run() {
										// 只有没有选择过地区时，才为您选择当前位置，如果选择过，以之前选择的为准
										if (Utils
												.isNull(getWareHouseKey(BaseApplication.getAppContext()))) {
											String wareHouse = hr.getWarehouse();
											String provinceID = hr.getProvince_id();
											// Province ids longer than six characters are cut to
											// their first six, e.g. "12345678" becomes "123456".
											provinceID = provinceID.length() > 6 ? provinceID.substring(
													0, 6) : provinceID;
											updateWareHouse(BaseApplication.getAppContext(),
													wareHouse, provinceID);
										}
									}
								}).start();
							} else {
								if (callback != null) {
									callback.notMatchLocation();
								}
							}
							// 程序销毁前一定要释放。
							mBaiduMap.deinit();
						}

						// The location service is released on this path as well.
						@Override
						public void getWareHouseListFail() {
							mBaiduMap.deinit();
						}
					}, true);
					proviceCheckTask.start();
				}
			});
		}
	}

}

/*
 * In the background, finds the first row whose short or full name equals the province text and
 * writes that row's fields to WareHouse. Then, on the main thread, it copies the warehouse and the
 * delivery area id into BaseAppConfig. With resetApp "reset" every registered IWareHouse screen
 * reloads, and the callback gets the province name whether or not a row matched.
 */
package com.synerel.sdk.warehouse.task;

import android.os.AsyncTask;

import com.synerel.sdk.base.BaseAppConfig;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.warehouse.WareHouse;
import com.synerel.sdk.warehouse.WareHouseHelper;
import com.synerel.sdk.warehouse.callback.IWareHouse;
import com.synerel.sdk.warehouse.modle.HouseResult;
import com.synerel.sdk.warehouse.modle.WarehouseSavedInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves the warehouse of the chosen province (named by its short or full name) off the UI
 * thread. With resetApp "reset" the warehouse changed, and the registered screens reload.
 */
public class WareSettingTask extends AsyncTask<Void, Void, HouseResult> {

	public interface WareSettingCallBack {
		void done(String provinceName);
	}

	private final List<HouseResult> mHouseResultList;
	private final String mProvinceName;
	private final String mResetApp;
	private final WareSettingCallBack mCallBack;

	public WareSettingTask(List<HouseResult> houseResultList, String provinceName, String resetApp,
			WareSettingCallBack callBack) {
		mHouseResultList = houseResultList;
		mProvinceName = provinceName;
		mResetApp = resetApp;
		mCallBack = callBack;
	}

	public synchronized void start() {
		// An AsyncTask runs only once, so a second start on the same instance throws.
		execute();
	}

	@Override
	protected HouseResult doInBackground(Void... params) {
		// A null list or name skips saving, but the callback still runs.
		if (mHouseResultList == null || mProvinceName == null) {
			return null;
		}
		for (HouseResult house : mHouseResultList) {
			// This is an exact equals, unlike WareUtil's contains match, and the first matching
			// row wins.
			if (mProvinceName.equals(house.getShort_name()) || mProvinceName.equals(house.getProvince_name())) {
				WarehouseSavedInfo info = new WarehouseSavedInfo();
				info.provinceId = house.getProvince_id();
				info.wareHouse = house.getWarehouse();
				info.shortName = house.getShort_name();
				info.lbsProvinceName = house.getProvince_name();
				info.develiryAreaId = house.getFourth_province_id();
				WareHouse.updateWareHouse(BaseApplication.getAppContext(), info);
				return house;
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(HouseResult house) {
		if (house != null) {
			BaseAppConfig.setWareHouse(house.getWarehouse());
			// Read back after the save above, so BaseAppConfig gets what WareHouse stored.
			BaseAppConfig.setDeliveryAreaId(WareHouse.getDeliveryAreaId(BaseApplication.getAppContext()));
			if ("reset".equals(mResetApp)) {
				// Copied so that a screen may unregister during refreshAll without breaking the
				// loop.
				for (IWareHouse callback : new ArrayList<IWareHouse>(WareHouseHelper.getWareHouseCallBack())) {
					callback.refreshAll();
				}
			}
		}
		if (mCallBack != null) {
			mCallBack.done(mProvinceName);
		}
	}
}

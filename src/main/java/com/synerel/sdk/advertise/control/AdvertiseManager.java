/*
 * Sends ad requests as GETs through AQueryCallbackUtil, using URLs from AdApi, and parses them
 * into AdvertiseResult for single lists or AdvertiseBatchResult for batches. First-page and batch
 * requests pass the caller's callback straight through. The brand-id request wraps it so that
 * failures are logged before being forwarded.
 */
package com.synerel.sdk.advertise.control;

import com.synerel.sdk.advertise.control.api.AdApi;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.model.request.GetAdvertiseParam;
import com.synerel.sdk.advertise.model.result.AdvertiseBatchResult;
import com.synerel.sdk.advertise.model.result.AdvertiseResult;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.VSLog;

import java.util.ArrayList;

public class AdvertiseManager {

	public static final boolean DEBUG = false;
	public static final boolean FAKE_DATA = false;

	/**
	 * 批量获取第一页广告
	 * 
	 * @param getAdvertiseParam
	 */
	public void requestGetFirstPageAd(GetAdvertiseParam getAdvertiseParam, VipAPICallback callback) {
		// AdvertiseController casts this parsed result to an ArrayList of AdvertisementItem.
		AQueryCallbackUtil.get(AdApi.getFirstPageAdUrl(), getAdvertiseParam, AdvertiseResult.class, callback);
	}

	/**
	 * The wrapper calls super first and then forwards the result unchanged; a failure is logged at
	 * info level and then forwarded.
	 */
	public void requestGetAdByBrandId(GetAdvertiseParam getAdvertiseParam, final VipAPICallback callback) {
		VipAPICallback apiCallBack = new VipAPICallback() {

			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				ArrayList<AdvertisementItem> lstAds = (ArrayList<AdvertisementItem>) result;
				callback.onSuccess(result);
			}

			@Override
			public void onFailed(VipAPIStatus apiStatus) {
				super.onFailed(apiStatus);
				VSLog.info(apiStatus.toString());
				callback.onFailed(apiStatus);
			}
		};
		AQueryCallbackUtil.get(AdApi.getAdByBrandIdUrl(), getAdvertiseParam, AdvertiseResult.class, apiCallBack);
	}

	/**
	 * Builds a two-item sample list with fixed image URLs and titles, both under banner id 50.
	 */
	private ArrayList<AdvertisementItem> getFakeAdList() {
		ArrayList<AdvertisementItem> adListFake = new ArrayList<AdvertisementItem>();

		AdvertisementItem item = new AdvertisementItem();

		item.filename = "http://img.example/2015/03/16/7999/142649728977.jpg";
		item.adPicUrl = "http://img.example/2015/03/16/7999/142649728977.jpg";
		item.adTitle = "示例商城全球特卖 政府监管 海关支持";
		item.bannerId = "50";
		item.filename = "http://img.example/2015/03/16/7999/142649728977.jpg";

		adListFake.add(item);

		item = new AdvertisementItem();

		item.filename = "http://img.example/2015/03/16/911/142647383340.jpg";
		item.adPicUrl = "http://img.example/2015/03/16/911/142647383340.jpg";
		item.adTitle = "赢最搭开运配饰";
		item.bannerId = "50";
		item.filename = "http://img.example/2015/03/16/911/142647383340.jpg";
		adListFake.add(item);
		return adListFake;
	}

	/**
	 * 批量获取广告
	 * 
	 * @param advertiseParam
	 */
	public void requestBatchAdvertise(GetAdvertiseParam advertiseParam, VipAPICallback callback) {
		// requestMenuMidIcon reads this batch result as a map from zone id to its item list.
		AQueryCallbackUtil.get(AdApi.getBatchAdUrl(), advertiseParam, AdvertiseBatchResult.class, callback);
	}

}

/*
 * Builds ad request parameters (app, warehouse, screen resolution, zone, user credentials,
 * channel) and passes them to the manager from AdvertiseCreator. Launch-page results are numbered
 * in order and, when AdConfig.onlyShowCachedAds is set, filtered to ads whose images are already
 * cached. That filter fills two shared lists, and processUnCachedAds later queues downloads from
 * the second one, so it acts on the most recent filtered response. Menu icons are fetched through
 * a batch request and then loaded by Glide into bitmap fields that the getters return.
 */
package com.synerel.sdk.advertise.control;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.synerel.sdk.advertise.AdConfig;
import com.synerel.sdk.advertise.AdvertiseCreator;
import com.synerel.sdk.advertise.cache.ImageLoader;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.model.request.GetAdvertiseParam;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.session.Session;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdvertiseController {

	/**
	 * Created lazily from the first context passed in; every later call returns the same instance,
	 * whatever context it is given.
	 */
	private static ImageLoader sImageLoader;

	public static ImageLoader getImageLoader(Context context) {
		if (sImageLoader == null) {
			sImageLoader = new ImageLoader(context);
		}
		return sImageLoader;
	}

	public void reqeustBatchAdvertise(String frameIds, VipAPICallback callback) {
		reqeustBatchAdvertise(frameIds, null, callback);
	}

	/**
	 * The warehouse from SDKSupport takes precedence; defaultVareHouse is used only when that is
	 * empty, and when both are empty no warehouse is set.
	 */
	public void reqeustBatchAdvertise(String frameIds, String defaultVareHouse, VipAPICallback callback) {

		GetAdvertiseParam param = new GetAdvertiseParam();
		param.setAppName(BaseConfig.APP_NAME);
		param.setVersion(BaseConfig.APP_VERSION);
		if (!TextUtils.isEmpty(SDKSupport.getWarehouse())) {
			param.setWarehouse(SDKSupport.getWarehouse());
		} else {
			if (!TextUtils.isEmpty(defaultVareHouse)) {
				param.setWarehouse(defaultVareHouse);
			}
		}

		int screenWidth = AndroidUtils.getDisplayWidth();
		int screenHeight = AndroidUtils.getDisplayHeight();
		// Sent as width x height, for example 1080x1920.
		param.setResolution(screenWidth + "x" + screenHeight);

		param.setZoneId(frameIds);

		// The user secret is sent only alongside a non-empty token; otherwise both are set to null
		// explicitly.
		String token = Session.getUserEntity().getUserToken();
		if (!StringUtils.isEmpty(token)) {
			param.setUserToken(token);
			param.setUserSecret(Session.getUserEntity().getUserSecret());
		} else {
			param.setUserToken(null);
			param.setUserSecret(null);
		}

		// 渠道号
		param.setChannel(AdConfig.CPS_ID);

		AdvertiseCreator.getAdevertiseManager().requestBatchAdvertise(param, callback);
	}

	/**
	 * 获取启动页面广告
	 * 
	 * @param context
	 *            上下文
	 * @throws Exception
	 */

	public void requestGetFirstPageAD(final Context context, GetAdvertiseParam param, final VipAPICallback callback)
			throws Exception {

		String token = Session.getUserEntity().getUserToken();
		if (!StringUtils.isEmpty(token)) {
			param.setUserToken(token);
			param.setUserSecret(Session.getUserEntity().getUserSecret());
		} else {
			param.setUserToken(null);
			param.setUserSecret(null);
		}

		param.setChannel(AdConfig.CPS_ID);

		VipAPICallback apiCallBack = new VipAPICallback() {

			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				// Each item's frame is set to its index, 0 to n-1, so it keeps its response
				// position even after the cached-only filtering removes some items.
				ArrayList<AdvertisementItem> lstAds = (ArrayList<AdvertisementItem>) result;
				for (int n = 0; n < lstAds.size(); n++) {
					lstAds.get(n).frame = n;
				}
				// With the flag set, the callback receives mDisplayAdList itself, which the next
				// filtering call clears and refills.
				if (AdConfig.onlyShowCachedAds) {
					callback.onSuccess(generateDisplayAdList(BaseApplication.getAppContext(), lstAds));

				} else {
					callback.onSuccess(lstAds);
				}
			}

			@Override
			public void onFailed(VipAPIStatus apiStatus) {
				super.onFailed(apiStatus);
				// The failure is forwarded to the caller first and then logged.
				callback.onFailed(apiStatus);
				VSLog.error(apiStatus.toString());

			}
		};

		AdvertiseCreator.getAdevertiseManager().requestGetFirstPageAd(param, apiCallBack);

	}

	protected ArrayList<AdvertisementItem> mDisplayAdList = new ArrayList<AdvertisementItem>();

	protected ArrayList<AdvertisementItem> mNotCachedList = new ArrayList<AdvertisementItem>();

	// 筛选出已缓存的广告，未缓存的放入待下载列表
	private ArrayList<AdvertisementItem> generateDisplayAdList(Context context, ArrayList<AdvertisementItem> lst) {
		// Both lists are cleared up front so they reflect only this response; a null or empty
		// input returns the empty display list.
		mDisplayAdList.clear();
		mNotCachedList.clear();
		if (lst == null || lst.size() == 0) {
			return mDisplayAdList;
		}

		for (int n = 0; n < lst.size(); n++) {
			AdvertisementItem item = lst.get(n);
			if (item == null) {
				continue;
			}
			// The check uses the item's filename with isFile true; uncached items are kept out of
			// the display list and kept for processUnCachedAds.
			if (!adHasCached(context, item.filename, true)) {
				mNotCachedList.add(item);
				continue;// 该广告未被缓存，不展示，继续下次循环
			}
			mDisplayAdList.add(item);
		}

		return mDisplayAdList;
	}

	/*
	 * 下载广告
	 */
	public void processUnCachedAds(Context context) {
		// Queues each uncached filename on the shared image loader with a null second argument; if
		// no filtering has run yet, the list is empty and nothing is queued.
		AdvertisementItem item;
		ImageLoader imageLoader;

		for (int n = 0; n < mNotCachedList.size(); n++) {
			item = mNotCachedList.get(n);
			imageLoader = getImageLoader(context);

			// 图片未被缓存时执行下载任务
			imageLoader.queuePhoto(item.filename, null);
		}
	}

	/*
	 * 判断该广告是否已经下载
	 */
	public static boolean adHasCached(Context context, String adUrl, boolean isFile) {

		// An ad counts as cached when the loader returns a non-null bitmap for its URL.
		return (getImageLoader(context).getCachedBitmap(adUrl, isFile) != null);
	}

	/**
	 * Reads one string meta-data entry of this application; NameNotFoundException is printed and
	 * null is returned.
	 */
	private String getAppLicationMetaData(Context context, String metaDataName) {
		String metaValue = null;
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			metaValue = appInfo.metaData.getString(metaDataName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return metaValue;
	}

	private Bitmap mMidImgNorBitmap;
	private Bitmap mMidImgPreBitmap;

	/**
	 * 获取主页底部menu悬浮中间位icon(正常和按下)
	 */

	public void requestMenuMidIcon() {

		// Asks for zone 992 with VIP_BJ as the fallback warehouse and expects exactly two items,
		// the first for the normal icon and the second for the pressed one. Any other count or a
		// null item returns early and leaves both bitmaps as they were.
		AdvertiseCreator.getAdevertiseController().reqeustBatchAdvertise("992", "VIP_BJ", new VipAPICallback() {
			@Override
			public void onSuccess(Object result) {
				if (result != null) {
					Map<String, List<AdvertisementItem>> mapAds = (Map<String, List<AdvertisementItem>>) result;
					List<AdvertisementItem> lstAds = mapAds.get("992");

					if (lstAds == null || lstAds.size() != 2) {
						return;
					}

					if (lstAds.get(0) == null || lstAds.get(1) == null) {
						return;
					}

					String imgNorUrl = lstAds.get(0).filename;
					String imgPreUrl = lstAds.get(1).filename;

					downMenuMidNorIcon(imgNorUrl);
					downMenuMidPreIcon(imgPreUrl);
				}
			}

		});
	}

	public void downMenuMidNorIcon(String imageUrl) {

		// Glide loads asynchronously, so the field is filled only when the bitmap is ready.
		Glide.with(BaseApplication.getAppContext())
				.load(imageUrl)
				.asBitmap()
				.into(new SimpleTarget<Bitmap>() {

					@Override
					public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
						mMidImgNorBitmap = resource;
					}
				});
	}

	public void downMenuMidPreIcon(String imageUrl) {

		Glide.with(BaseApplication.getAppContext())
				.load(imageUrl)
				.asBitmap()
				.into(new SimpleTarget<Bitmap>() {

					@Override
					public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
						mMidImgPreBitmap = resource;
					}
				});
	}

	// 获取底部menu中间位浮动按钮的icon(普通时)
	// 获取底部menu中间位浮动按钮的icon(点击)

	public Bitmap getMidImgNorBitmap() {
		// Null until the matching Glide load has completed.
		return mMidImgNorBitmap;
	}

	public Bitmap getMidImgPreBitmap() {
		return mMidImgPreBitmap;
	}

}

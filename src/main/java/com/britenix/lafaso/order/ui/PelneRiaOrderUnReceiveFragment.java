/*
 * Extends the SDK's OrderUnReceiveFragment list with an ad banner header and hides the parent's
 * empty-orders layout. initData starts the ad request and attaches the header before the parent's
 * setup; a successful reply fills mNetAdList, then reflashADView sizes the banner and loads the
 * first ad's image. checkADShow runs on that reply and on each isDataEmpty query, so the banner is
 * visible only while an ad is held and the list has rows.
 */
package com.britenix.lafaso.order.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synerel.sdk.advertise.AdvertiseCreator;
import com.synerel.sdk.advertise.control.AdvertiseController;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.model.request.GetAdvertiseParam;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.cart.ui.fragment.OrderUnReceiveFragment;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.AdZoneConfig;
import com.britenix.lafaso.common.AppConfig;
import com.britenix.lafaso.utils.StringUtils;
import com.britenix.lafaso.webview.supportadvert.SupportAdvertUtils;

import java.util.ArrayList;

/**
 * 已支付订单
 */
public class PelneRiaOrderUnReceiveFragment extends OrderUnReceiveFragment {
	/**
	 * Banner image inside the ad header, shown or hidden by the ad callbacks and checkADShow.
	 */
	ImageView mAdImg;
	/**
	 * Ads from the last successful request; the first is the one drawn and opened on tap.
	 */
	protected ArrayList<AdvertisementItem> mNetAdList = new ArrayList<AdvertisementItem>();

	@Override
	protected void initData(View convertView, Bundle savedInstanceState) {
		// The header goes on order_base_lv before the parent's setup, since older ListViews take
		// headers only before an adapter is set.
		initAD();
		super.initData(convertView, savedInstanceState);
		no_order_rl.setVisibility(View.GONE);
	}

	@Override
	protected boolean isDataEmpty() {
		// Rechecks banner visibility each time emptiness is queried so it tracks the row count.
		checkADShow();
		return super.isDataEmpty();
	}
	
	private void initAD() {
		View grid = fragmentActivity.getLayoutInflater().inflate(
				R.layout.activity_order_ad_view, null);
		GetAdvertiseParam param = new GetAdvertiseParam();
		param.setAppName("pelneria_android");
		param.setWarehouse(AppConfig.WAREHOUSE_KEY);
		param.setResolution(AndroidUtils.getDisplayWidth() + "x"
				+ AndroidUtils.getDisplayHeight());
		param.setZoneId("307");
		param.setVersion("4.6.0");
		
		mAdImg = (ImageView) grid.findViewById(R.id.advert_view);
		// A Throwable from starting the request only hides the banner; the header is attached
		// regardless.
		try {
			AdvertiseCreator.getAdevertiseController().requestGetFirstPageAD(
					fragmentActivity, param, new VipAPICallback() {
						@SuppressWarnings("unchecked")
						@Override
						public void onSuccess(Object data) {
							super.onSuccess(data);
							// Casting null succeeds, so a null result reaches the else branch that
							// hides the image.
							ArrayList<AdvertisementItem> list = (ArrayList<AdvertisementItem>) data;
							if (data != null) {
								mNetAdList.clear();
								mNetAdList.addAll(list);
								reflashADView();
							} else {
								mAdImg.setVisibility(View.GONE);
							}
						}

						@Override
						public void onFailed(VipAPIStatus status) {
							super.onFailed(status);
							mAdImg.setVisibility(View.GONE);
						}

					});
		} catch (Throwable e) {
			mAdImg.setVisibility(View.GONE);
		}
		order_base_lv.addHeaderView(grid);
	}

	/**
	 * Sizes the banner to screen width times 190/750 and loads the first ad's image; a no-op when
	 * no ad is held. For example a 1440-pixel-wide screen gives 273600/750 = 364 after integer
	 * division.
	 */
	final void reflashADView() {
		if (mNetAdList.size() > 0) {
			// The cast requires the image's parent in the header layout to be a LinearLayout.
			LinearLayout.LayoutParams flp = (LinearLayout.LayoutParams) mAdImg
					.getLayoutParams();
			int h = AndroidUtils.getDisplayWidth() * 190 / 750;
			flp.height = h;
			mAdImg.setLayoutParams(flp);
			String filename = StringUtils.getAdvertiseUrl(
					mNetAdList.get(0).filename,
					AdZoneConfig.USERCENTER_AD_WIDTH,
					AdZoneConfig.USERCENTER_AD_HEIGHT);

			AdvertiseController.getImageLoader(fragmentActivity)
					.DisplayImage(filename, 0, mAdImg);
			// The tap reads the first ad at click time, so it opens whatever ad is first then.
			mAdImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SupportAdvertUtils.handleADUrlJump(fragmentActivity,
							mNetAdList.get(0));
				}
			});
			// Loading the image does not show it; the banner stays hidden until the list has rows.
			checkADShow();
		}
	}

	/**
	 * The ad shows only when an ad was loaded and the adapter exists and has rows.
	 */
	private void checkADShow() {
		if (mNetAdList.size() > 0 && adapter != null && adapter.getCount() > 0) {
			mAdImg.setVisibility(View.VISIBLE);
		} else {
			mAdImg.setVisibility(View.GONE);
		}
	}
}

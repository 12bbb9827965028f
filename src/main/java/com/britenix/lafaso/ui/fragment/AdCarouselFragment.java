/*
 * Fetches a list of advertisements using the supplied request parameters and feeds them to a
 * carousel view. newInstance attaches the fragment to a container and stores the parameters.
 * initData then issues the first request, and refresh repeats it. A successful non-empty result
 * replaces the cached list and reinitializes the carousel. Null, empty or failed results leave the
 * view untouched, so earlier ads stay visible.
 */
package com.britenix.lafaso.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.synerel.sdk.advertise.AdvertiseCreator;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.model.request.GetAdvertiseParam;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.britenix.lafaso.R;
import com.britenix.lafaso.sdkwrapper.BaseFragmentWrapper;
import com.britenix.lafaso.ui.widget.AdCarouselView;

import java.util.ArrayList;

public class AdCarouselFragment extends BaseFragmentWrapper {

	protected GetAdvertiseParam mGetAdvertiseParam;
	protected ArrayList<AdvertisementItem> mNetAdList = new ArrayList<AdvertisementItem>();
	private AdCarouselView mCarouselView;

	private AdvertiseImageLoadCallback imageLoadCallback;

	/**
	 * The parameters are stored before the transaction commits, so they are in place when initData
	 * sends the request. Commit is asynchronous, so the returned fragment may not be attached yet.
	 */
	public static AdCarouselFragment newInstance(FragmentActivity activity,
			int contentId, GetAdvertiseParam mGetAdvertiseParamm) {
		FragmentManager fm = activity.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		AdCarouselFragment fragment = new AdCarouselFragment();
		fragment.setAdvertiseParam(mGetAdvertiseParamm);
		ft.add(contentId, fragment);
		ft.commit();
		return fragment;
	}

	public void setImageLoadCallback(AdvertiseImageLoadCallback imageLoadCallback) {
		this.imageLoadCallback = imageLoadCallback;
	}
	public void setAdvertiseParam(GetAdvertiseParam mGetAdvertiseParamm) {
		mGetAdvertiseParam = mGetAdvertiseParamm;
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.ad_carousel_layout;
	}

	@Override
	protected void initView(View rootView) {
		mCarouselView = (AdCarouselView) rootView
				.findViewById(R.id.ad_carousel_view);
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
		getAdvertiseData();
	}

	private void getAdvertiseData() {
		// 获取网络广告包
		try {
			AdvertiseCreator
					.getAdevertiseController()
					.requestGetFirstPageAD(getActivity(), mGetAdvertiseParam,
							new VipAPICallback() {

								@Override
								public void onSuccess(Object data) {
									super.onSuccess(data);
									// A null or empty result is ignored, so a blank response
									// cannot wipe ads already in the carousel.
									if (data != null) {
										ArrayList<AdvertisementItem> ads = (ArrayList<AdvertisementItem>) data;
										if (!ads.isEmpty()) {
											// The same list object is refilled in place rather
											// than replaced, so the carousel is always given
											// mNetAdList itself.
											mNetAdList.clear();
											mNetAdList.addAll(ads);
											mCarouselView.init(null,mNetAdList);
										}

									}
								}

								@Override
								public void onFailed(VipAPIStatus error) {
									super.onFailed(error);
								}
							});
		} catch (Exception e) {
		}
	}

	public void refresh() {
		getAdvertiseData();
	}

	public interface AdvertiseImageLoadCallback{
		void loadOnComplete();
	}

}

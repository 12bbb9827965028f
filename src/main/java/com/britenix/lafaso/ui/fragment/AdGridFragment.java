/*
 * Requests a list of advertisements and lays them out as a grid of image tiles, in rows of three
 * or four. The request starts from initData and runs again on refresh. Success and failure both
 * end in reflashADView, which hides the whole fragment when the cached list is empty and otherwise
 * picks a row and column shape from the list size. initGridItemView inflates one layout per row,
 * and initItemView fills each tile with an image and a click that opens the ad's target. The
 * display setters take effect on the next redraw, so they must be called before a response
 * arrives.
 */
package com.britenix.lafaso.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.advertise.AdvertiseCreator;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.model.request.GetAdvertiseParam;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.britenix.lafaso.R;
import com.britenix.lafaso.sdkwrapper.BaseFragmentWrapper;
import com.britenix.lafaso.utils.imageurl.ImageUrlUtil;
import com.britenix.lafaso.webview.supportadvert.SupportAdvertUtils;

import java.util.ArrayList;

public class AdGridFragment extends BaseFragmentWrapper implements
		View.OnClickListener {

	private LinearLayout mGridDataLayout;
	private LinearLayout mGridTitleLayout;

	private TextView mTitle;
	/**
	 * When true, the grid always uses three columns: two rows for exactly six ads, one row for any
	 * other count.
	 */
	private boolean isShowThree;
	protected GetAdvertiseParam mGetAdvertiseParam;

	protected ArrayList<AdvertisementItem> mNetAdList = new ArrayList<AdvertisementItem>();

	protected ArrayList<AdvertisementItem> mLocalAdList = new ArrayList<AdvertisementItem>();

	/**
	 * When true, the first ad's pictitle is shown above the grid, but only if it is non-empty.
	 */
	private boolean showTitleView = false;
	/**
	 * Selects the row layouts that have a background, and adds a top margin to every row after the
	 * first.
	 */
	private boolean showBackgroud = false;
	private boolean isShowTopDivider = true;

	// 数据类型
	private int mAdType = -1;

	@Override
	protected int provideLayoutResId() {
		return R.layout.grid_ad_layout;
	}

	@Override
	protected void initView(View rootView) {
		mGridDataLayout = (LinearLayout) rootView
				.findViewById(R.id.grid_data_show);
		mGridTitleLayout = (LinearLayout) rootView
				.findViewById(R.id.grid_title_show);

		mTitle = (TextView)rootView
				.findViewById(R.id.grid_title_text);

		// The fragment stays hidden until a non-empty ad list arrives.
		mRootView.setVisibility(View.GONE);
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
		refresh();
	}

	public void refresh() {
		try {
			AdvertiseCreator
					.getAdevertiseController()
					.requestGetFirstPageAD(getActivity(), mGetAdvertiseParam,
							new VipAPICallback() {

								@SuppressWarnings("unchecked")
								@Override
								public void onSuccess(Object data) {
									super.onSuccess(data);
									// The cast comes before the null check. A null result casts to
									// null without error, and the previous list is kept.
									ArrayList<AdvertisementItem> adDatas = (ArrayList<AdvertisementItem>) data;
									if (data != null) {
										mNetAdList.clear();
										mNetAdList.addAll(adDatas);
									}
									// Runs even when data is null, so the view shows whatever list
									// is cached and hides itself if that list is empty.
									reflashADView();
								}

								@Override
								public void onFailed(VipAPIStatus error) {
									super.onFailed(error);
									// On failure, the list cached from any earlier success is
									// redrawn.
									reflashADView();
									Log.i("GridAdFragment",
											"GridAdFragment requestGetFirstPageAD onFailed ");
								}
							});
		} catch (Exception e) {
		}

	}

	@Override
	public void onClick(View v) {

	}

	public void setGetAdParameter(GetAdvertiseParam getAdParameter) {
		mGetAdvertiseParam = getAdParameter;
	}

	private void reflashADView() {
		// The callback can arrive after the fragment is detached. With no activity there is
		// nothing to inflate into, so it returns.
		if (getActivity() == null) {
			return;
		}
		if (mNetAdList.isEmpty()) {
			mGridDataLayout.removeAllViews();
			mRootView.setVisibility(View.GONE);
		} else {
			// This code only hides the divider and never makes it visible again.
			if (!isShowTopDivider) {
				mRootView.findViewById(R.id.ad_layout_topline).setVisibility(
						View.GONE);
			}
			mRootView.setVisibility(View.VISIBLE);
			int adSize = mNetAdList.size();
			// In three-column mode, a list of six gives two rows. Any other size gives one row, so
			// with 4 or 5 ads only the first three appear.
			if (isShowThree) {
				if (adSize == 3) {
					initGridItemView(1, 3);
				} else if (adSize == 6) {
					initGridItemView(2, 3);
				} else {
					initGridItemView(1, 3);
				}
			} else {
				// 根据数据条数显示对应的格式
				if (adSize == 3) {
					// Four-column shapes: 3 ads give one row of three, and 4 to 7 give one row of
					// four. Sizes 8, 12 and 16 give two, three and four full rows. Any other size,
					// such as 10, falls to one row of four, so only the first four ads show.
					initGridItemView(1, 3);

				} else if (adSize == 4 || adSize == 5 || adSize == 6
						|| adSize == 7) {
					initGridItemView(1, 4);

				} else if (mNetAdList.size() == 8) {
					initGridItemView(2, 4);

				} else if (mNetAdList.size() == 12) {
					initGridItemView(3, 4);

				} else if (mNetAdList.size() == 16) {
					initGridItemView(4, 4);

				} else {
					initGridItemView(1, 4);

				}
			}

		}

	}

	/**
	 * Rebuilds the grid from scratch on each call. Row i shows ads i*columnCount through
	 * i*columnCount+columnCount-1; with two rows of four, the second row shows indices 4 to 7. A
	 * column count other than 3 or 4 adds no rows.
	 */
	private void initGridItemView(int rowCount, int columnCount) {
		mGridDataLayout.setVisibility(View.VISIBLE);
		// Clearing first keeps rows from an earlier refresh from piling up.
		mGridDataLayout.removeAllViews();
		ArrayList<AdvertisementItem> adList = mNetAdList;
		LinearLayout aDLayout;
		for (int i = 0; i < rowCount; i++) {
			if (columnCount == 3) {
				if (showBackgroud) {
					aDLayout = (LinearLayout) getActivity()
							.getLayoutInflater().inflate(
									R.layout.grid_three_ad_whthbg_layout, null);
				} else {
					aDLayout = (LinearLayout) getActivity()
							.getLayoutInflater().inflate(
									R.layout.grid_three_ad_layout, null);
				}
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Only rows after the first, and only in background mode, get the ad_bg_padding
				// top margin.
				if (i > 0 && showBackgroud) {
					lp.topMargin = (int) getResources().getDimension(
							R.dimen.ad_bg_padding);
				} 
				mGridDataLayout.addView(aDLayout, lp);
				// Slots ad_img_1 to ad_img_3 take consecutive indices. An index past the list end
				// is skipped, so with two ads in a three-wide row the third slot is left unfilled.
				initItemView(adList, i * columnCount, aDLayout, R.id.ad_img_1);
				initItemView(adList, i * columnCount + 1, aDLayout,
						R.id.ad_img_2);
				initItemView(adList, i * columnCount + 2, aDLayout,
						R.id.ad_img_3);
			} else if (columnCount == 4) {
				if (showBackgroud) {
					aDLayout = (LinearLayout) getActivity()
							.getLayoutInflater().inflate(
									R.layout.grid_four_ad_withbg_layout, null);
				} else {
					aDLayout = (LinearLayout) getActivity()
							.getLayoutInflater().inflate(
									R.layout.grid_four_ad_layout, null);
				}
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				if (i > 0 && showBackgroud) {
					lp.topMargin = (int) getResources().getDimension(
							R.dimen.ad_bg_padding);
				} 
				mGridDataLayout.addView(aDLayout, lp);
				initItemView(adList, i * columnCount, aDLayout, R.id.ad_img_1);
				initItemView(adList, i * columnCount + 1, aDLayout,
						R.id.ad_img_2);
				initItemView(adList, i * columnCount + 2, aDLayout,
						R.id.ad_img_3);
				initItemView(adList, i * columnCount + 3, aDLayout,
						R.id.ad_img_4);
			}
		}
		// The title is taken from the first ad only.
		if (adList != null && adList.size() > 0 && showTitleView) {
			if(!TextUtils.isEmpty(adList.get(0).pictitle)) {
				mGridTitleLayout.setVisibility(View.VISIBLE);
				mTitle.setText(adList.get(0).pictitle);
				} else {
					mGridTitleLayout.setVisibility(View.GONE);
				}
		} else {
			mGridTitleLayout.setVisibility(View.GONE);
		}
		
	}

	private void initItemView(ArrayList<AdvertisementItem> adList,
			int columnCountID, LinearLayout aDLayout, int adImgID) {
		// An index at or past the list size leaves the slot's image as inflated, with no click
		// handler.
		if (columnCountID < adList.size()) {
			// Declared final so that the click listener below can capture this item.
			final AdvertisementItem adDataItem = adList.get(columnCountID);
			ImageView imgView = (ImageView) aDLayout.findViewById(adImgID);
			imgView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SupportAdvertUtils.handleADUrlJump(getActivity(),
							adDataItem);
				}
			});

			int defaultDrawable = R.drawable.transparent;
			// mAdType picks the placeholder: types 4 and 5 get their own default images, and any
			// other value gets a transparent one. The same type is passed to ImageUrlUtil to build
			// the image URL.
			if (mAdType == 4) { // 228_144
				defaultDrawable = R.drawable.bg_default_228x144;
			}else if (mAdType == 5) {
				defaultDrawable = R.drawable.bg_default_160x160;
			}

			String mAdImgUrl = ImageUrlUtil.getImageUrl(adDataItem.filename, mAdType);// 获取Banner图片链接
			GlideUtils.loadNetImage(getActivity(), mAdImgUrl, defaultDrawable,
					imgView);
		}
	}

	public void setIsShowThree(boolean isShowThree) {
		this.isShowThree = isShowThree;
	}
	public void setShowBackgroud(boolean showBackgroud) {
		this.showBackgroud = showBackgroud;
	}
	public void setShowTitleView(boolean showTitleView) {
		this.showTitleView = showTitleView;
	}
	

	public void setShowTopDivider(boolean isShowTopDivider) {
		this.isShowTopDivider = isShowTopDivider;
	}

	/**
	 * The type defaults to -1. It chooses both the placeholder and the URL form in initItemView.
	 */
	public void setAdType(int mAdType) {
		this.mAdType = mAdType;
	}
}

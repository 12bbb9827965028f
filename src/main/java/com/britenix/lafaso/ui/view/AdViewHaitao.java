/*
 * Builds the overseas-shopping ad panel: a carousel, a grid, a title bar and a brand grid are
 * created in initView and filled through addItemView from one batch result. Three more zones are
 * only copied into lists without any view, and callers read them through the getters. onResume and
 * onPause start and stop the carousel's auto-scroll.
 */
package com.britenix.lafaso.ui.view;

import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;

import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.ui.AdGridView;
import com.synerel.sdk.advertise.ui.AdTitleMallView;
import com.synerel.sdk.advertise.ui.AdTopCarouselView;
import com.britenix.lafaso.common.AdZoneConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdViewHaitao extends AdBaseView {
    /*轮播图*/
    private AdTopCarouselView mAdTopView;
    private List<AdvertisementItem> mAdTopList = new ArrayList<AdvertisementItem>();
    /*四宫格*/
    private AdGridView mAdGridView;
    private List<AdvertisementItem> mAdFourList = new ArrayList<AdvertisementItem>();
    /*品牌图标*/
    private AdTitleMallView mBrandTitleView;
    private List<AdvertisementItem> mBrandTitleList = new ArrayList<AdvertisementItem>();
    /*品牌*/
    private AdGridView mAdBrandListView;
    private List<AdvertisementItem> mBrandList = new ArrayList<AdvertisementItem>();
	/*海淘热门话题*/
	private List<AdvertisementItem> mHotTopicTitleList = new ArrayList<AdvertisementItem>();
	/*海淘暖男潮品*/
	private List<AdvertisementItem> mForeignBrandTitleList = new ArrayList<AdvertisementItem>();
	/*海淘精选商品*/
	private List<AdvertisementItem> mSelecteProductTitleList = new ArrayList<AdvertisementItem>();
   

    public AdViewHaitao(FragmentActivity context) {
        super(context);
    }

    @Override
    protected String getAdIdList() {
        // One batch request; the first four zones feed views and the last three feed the title
        // lists.
        return "951,954,957,979,963,982,975";
    }

    @Override
    public void initView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AdZoneConfig.CAROUSEL_AD_HEIGHT);
        mAdTopView = new AdTopCarouselView(mContext);
        addView(mAdTopView, params);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mAdGridView = new AdGridView(mContext);
        mAdGridView.setType(23);
        addView(mAdGridView, params);
        mBrandTitleView = new AdTitleMallView(mContext);
        addView(mBrandTitleView, params);
        mAdBrandListView = new AdGridView(mContext);
        mAdBrandListView.setType(19);
        addView(mAdBrandListView, params);
    }

    @Override
    public void requestAdSuccess(Object object) {
        try {
			// A failed cast or any exception is caught and printed; zones after the failing step
			// keep their previous data.
			@SuppressWarnings("unchecked")
			Map<String, List<AdvertisementItem>> map = (Map<String, List<AdvertisementItem>>) object;
            //轮播图
            addItemView(map, "951", mAdTopList, mAdTopView);
            //四宫格
            addItemView(map, "954", mAdFourList, mAdGridView);

            //品牌图标
            addItemView(map, "957", mBrandTitleList, mBrandTitleView);
            //品牌图片
            addItemView(map, "979", mBrandList, mAdBrandListView);
			//海淘热门话题
			addItemTitleList(map,"963",mHotTopicTitleList);

			//海淘暖男潮品标题
			addItemTitleList(map,"982",mForeignBrandTitleList);

			//海淘精选商品标题
			addItemTitleList(map,"975",mSelecteProductTitleList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	/**
	 * 添加标题数据
	 * @param map
	 * @param adId
	 * @param productList
	 */
	private void addItemTitleList(Map<String, List<AdvertisementItem>> map, String adId, List<AdvertisementItem> productList) {
		// Unlike addItemView, no view is touched and no frame numbers are set; an absent zone
		// leaves the list's previous items in place.
		if(map!=null&&map.containsKey(adId)){
			productList.clear();
			productList.addAll(map.get(adId));
		}
	}
    @Override
    public boolean isEmpty() {
        // Only the four view-backed lists count; the title lists never decide whether the listener
        // gets success or failure.
        return mAdTopList.isEmpty() && mAdFourList.isEmpty() && mBrandTitleList.isEmpty() && mBrandList.isEmpty();
    }

    @Override
    public void onResume() {
        if (mAdTopView != null) {
            mAdTopView.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        if (mAdTopView != null) {
            mAdTopView.stopAutoScroll();
        }
    }

	/**
	 * Returns the live list, which is cleared and refilled in place on each successful request.
	 */
	public List<AdvertisementItem> getHotTopicTitleList() {
		return mHotTopicTitleList;
	}

	public List<AdvertisementItem> getForeignBrandTitleList() {
		return mForeignBrandTitleList;
	}

	public List<AdvertisementItem> getSelecteProductTitleList() {
		return mSelecteProductTitleList;
	}
}

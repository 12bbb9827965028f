/*
 * Builds the mall page ad panel: a carousel, category and brand grids with title bars, an
 * all-brands entry row and a popular-items title bar, stacked in initView. requestAdSuccess fills
 * each one from one batch result through addItemView. Before the last title bar is filled, it
 * shows the all-brands row only if one of the nine lists that isEmpty checks holds items. Tapping
 * that row calls gotoSortBrand on the host when it is a MainActivityBat. onResume and onPause
 * start and stop the carousel's auto-scroll.
 */
package com.britenix.lafaso.ui.view;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.ui.AdGridView;
import com.synerel.sdk.advertise.ui.AdTitleMallView;
import com.synerel.sdk.advertise.ui.AdTopCarouselView;
import com.synerel.sdk.session.common.utils.Utils;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.AdZoneConfig;
import com.britenix.lafaso.ui.activity.MainActivityBat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商城页广告模块
 */
public class AdViewMall extends AdBaseView {

    /*轮播图*/
    private AdTopCarouselView mAdTopView;
    private List<AdvertisementItem> mAdTopList = new ArrayList<AdvertisementItem>();
    /*分类*/
    private AdGridView mAdSortView;
    private List<AdvertisementItem> mAdSortList = new ArrayList<AdvertisementItem>();
    /*服饰图标*/
    private AdTitleMallView mHufuTitleView;
    private List<AdvertisementItem> mAdHufuTitleList = new ArrayList<AdvertisementItem>();
    /*服饰*/
    private AdGridView mAdHufuListView;
    private List<AdvertisementItem> mAdHufuList = new ArrayList<AdvertisementItem>();
    /*品牌馆图标*/
    private AdTitleMallView mAdBrandPavilionTitleView;
    private List<AdvertisementItem> mAdBrandPavilionTitleList = new ArrayList<AdvertisementItem>();
    /*品牌馆*/
    private AdGridView mAdWeekSelectView;
    private List<AdvertisementItem> mAdWeekSelectList = new ArrayList<AdvertisementItem>();
    /*欧美品牌馆*/
    private AdGridView mAdBrandEuropeView;
    private List<AdvertisementItem> mAdBrandEuropeList = new ArrayList<AdvertisementItem>();
    /*日韩品牌馆*/
    private AdGridView mAdBrandJapanView;
    private List<AdvertisementItem> mAdBrandJapanList = new ArrayList<AdvertisementItem>();
    /*生活家居*/
    private AdGridView mAdBrandHomeView;
    private List<AdvertisementItem> mAdBrandHomeList = new ArrayList<AdvertisementItem>();
    /*全部品牌*/
    private View mAllBrandView;
    /*人气爆款*/
    private AdTitleMallView mAdPopularTitleView;
    private List<AdvertisementItem> mAdPopularTitleList = new ArrayList<AdvertisementItem>();
    
    /**
     * Holds the same activity as mContext, but is set only after the base constructor, and so
     * initView, has returned; it is read only inside the click listener, by which time it is set.
     */
    private FragmentActivity mActivity;

    public AdViewMall(FragmentActivity activity){
        super(activity);
        mActivity = activity;
    }

    @Override
    protected String getAdIdList() {
        // Ten zones in one batch request, each mapped to exactly one view in requestAdSuccess.
        return "287,903,905,907,909,910,913,915,917,932";
    }

    @Override
    public void initView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AdZoneConfig.CAROUSEL_AD_HEIGHT);
        mAdTopView = new AdTopCarouselView(mContext);
        addView(mAdTopView, params);
        
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mAdSortView = new AdGridView(mContext);
        mAdSortView.setType(16);
        addView(mAdSortView, params);
        mHufuTitleView = new AdTitleMallView(mContext);
        addView(mHufuTitleView, params);
        mAdHufuListView = new AdGridView(mContext);
        mAdHufuListView.setType(18);
        addView(mAdHufuListView, params);

        mAdBrandPavilionTitleView = new AdTitleMallView(mContext);
        addView(mAdBrandPavilionTitleView, params);
        
        mAdWeekSelectView = new AdGridView(mContext);
        mAdWeekSelectView.setType(19);
        addView(mAdWeekSelectView, params);
        
        mAdBrandEuropeView = new AdGridView(mContext);
        mAdBrandEuropeView.setType(20);
        addView(mAdBrandEuropeView, params);
        
        mAdBrandJapanView = new AdGridView(mContext);
        mAdBrandJapanView.setType(20);
        addView(mAdBrandJapanView, params);
        
        mAdBrandHomeView = new AdGridView(mContext);
        mAdBrandHomeView.setType(20);
        addView(mAdBrandHomeView, params);

        // Inflated without a parent, so its size comes from the params passed to addView below; it
        // stays hidden until addItemBrandView finds data.
        mAllBrandView = LayoutInflater.from(mContext).inflate(R.layout.ad_allbrand_mall_layout, null);
        mAllBrandView.setVisibility(View.GONE);
        mAllBrandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With any other host activity the tap does nothing.
                if (mActivity instanceof MainActivityBat) {
                    ((MainActivityBat) mActivity).gotoSortBrand();
                }
            }
        });
        // A fixed 45 dp row with a 10 dp bottom margin, both converted to pixels for the current
        // screen density.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(mContext, 45));
        params.bottomMargin = Utils.dp2px(mContext, 10);
        addView(mAllBrandView, params);

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mAdPopularTitleView = new AdTitleMallView(mContext);
        addView(mAdPopularTitleView, params);
        
    }

    @Override
    public void requestAdSuccess(Object object) {
        // A failed cast or any exception is caught and printed; zones after the failing step keep
        // their previous data and the all-brands row may not be updated.
        try {
            @SuppressWarnings("unchecked")
			Map<String, List<AdvertisementItem>> map = (Map<String, List<AdvertisementItem>>) object;
            addItemView(map, "287", mAdTopList, mAdTopView);
            addItemView(map, "903", mAdSortList, mAdSortView);
            addItemView(map, "905", mAdHufuTitleList, mHufuTitleView);
            addItemView(map, "907", mAdHufuList, mAdHufuListView);

            addItemView(map, "909", mAdBrandPavilionTitleList, mAdBrandPavilionTitleView);
            addItemView(map, "910", mAdWeekSelectList, mAdWeekSelectView);

            addItemView(map, "913", mAdBrandEuropeList, mAdBrandEuropeView);
            addItemView(map, "915", mAdBrandJapanList, mAdBrandJapanView);
            addItemView(map, "917", mAdBrandHomeList, mAdBrandHomeView);
            // Runs after the nine zones that isEmpty checks are filled, so the row's visibility
            // reflects this result; zone 932 is filled afterwards and never affects it.
            addItemBrandView();

            addItemView(map, "932", mAdPopularTitleList, mAdPopularTitleView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void addItemBrandView() {
        // Example: if only zone 913 returns items, isEmpty is false and the row is shown; if all
        // nine lists are empty, it is hidden.
        if (!isEmpty()) {
            mAllBrandView.setVisibility(View.VISIBLE);
        }else {
            mAllBrandView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isEmpty() {
        // The popular title list from zone 932 is left out, so a result holding only that zone
        // counts as empty and the listener gets onFailed(null).
        return mAdTopList.isEmpty() && mAdSortList.isEmpty() && mAdHufuTitleList.isEmpty()
                && mAdHufuList.isEmpty() && mAdBrandPavilionTitleList.isEmpty() && mAdWeekSelectList.isEmpty()
                && mAdBrandEuropeList.isEmpty() && mAdBrandJapanList.isEmpty() && mAdBrandHomeList.isEmpty();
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
}

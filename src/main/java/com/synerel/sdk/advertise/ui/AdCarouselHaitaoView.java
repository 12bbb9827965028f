/*
 * Displays ads as swipeable pages of five in a ViewPager with a line indicator; mContext and
 * mDataSource are inherited from BaseAdView. initView sizes the pager. addAdView splits the data
 * into pages, builds a fresh adapter and reattaches the indicator each time it runs.
 */
package com.synerel.sdk.advertise.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.synerel.sdk.advertise.R;
import com.synerel.sdk.advertise.adapter.AdCarouselHaitaoAdapter;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.ui.indicator.LinePageIndicator;
import com.synerel.sdk.advertise.ui.slideview.BaseAdView;
import com.synerel.sdk.base.utils.AndroidUtils;

import java.util.ArrayList;

public class AdCarouselHaitaoView extends BaseAdView {

    private ViewPager mViewPager;
    private LinePageIndicator mIndicator;

    AdCarouselHaitaoAdapter mPagerAdapter;

    private static final int ONE_SIZE = 5;

    public AdCarouselHaitaoView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        inflate(mContext, R.layout.ad_carousel_haitao_view, this);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        // Height is the display width times 444/720, e.g. 1080 * 444 / 720 = 666 pixels.
        mViewPager.getLayoutParams().height = AndroidUtils.getDisplayWidth() * 444 / 720;
        mIndicator = (LinePageIndicator) findViewById(R.id.indicator);
    }

    @Override
    public void addAdView() {
        ArrayList<View> viewList = new ArrayList<View>();
        viewList.clear();
        // Fewer than five ads leave the page list empty, so the pager shows nothing and the
        // indicator is hidden.
        if (ONE_SIZE <= mDataSource.size()) {
            // At most three pages are built, so only the first 15 ads can appear, and a trailing
            // group smaller than five is dropped. For example, 12 ads give two pages, and ads 10
            // and 11 are not shown.
            for (int i = 0; i < 3; i++) {
                ArrayList<AdvertisementItem> oneDataSource = new ArrayList<AdvertisementItem>();
                for (int j = 0; j < ONE_SIZE; j++) {
                    int index = i * ONE_SIZE + j;
                    if (index < mDataSource.size()) {
                        oneDataSource.add(mDataSource.get(index));
                    }
                }
                if (oneDataSource.size() == ONE_SIZE) {
                    AdCarouselHaitaoItemView view = new AdCarouselHaitaoItemView(mContext);
                    view.setData(oneDataSource);
                    viewList.add(view);
                }
            }
        }

        mPagerAdapter = new AdCarouselHaitaoAdapter(viewList);
        mViewPager.setAdapter(mPagerAdapter);
        mIndicator.setViewPager(mViewPager);
        // The indicator is shown only when there is more than one page to swipe between.
        if (viewList.size() > 1) {
            mIndicator.setVisibility(VISIBLE);
            mIndicator.setCurrentItem(0);
        } else {
            mIndicator.setVisibility(GONE);
        }
    }

}

/*
 * Runs the ads as an auto-scrolling carousel. addAdView is called by the base class when a
 * non-empty list arrives. It rebuilds one slider per ad, passes their titles to the layout for
 * statistics, selects the first page, starts scrolling and shows the view. startAutoScroll and
 * stopAutoScroll let the owner pause and resume scrolling later.
 */
package com.synerel.sdk.advertise.ui;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;

import com.synerel.sdk.advertise.AdvertiseCreator;
import com.synerel.sdk.advertise.R;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.ui.indicator.AnimIndicator;
import com.synerel.sdk.advertise.ui.slideview.BaseAdView;
import com.synerel.sdk.advertise.ui.slideview.BaseSliderView;
import com.synerel.sdk.advertise.ui.slideview.DefaultSliderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部轮播广告View（通用，首页，频道页等）
 */
public class AdTopCarouselView extends BaseAdView{
    //轮播父容器
    private InfiniteIndicatorLayout mDefaultIndicator;
    //用于轮播子视图的提示
    private List<String> mBannerDescriptions = new ArrayList<>();

    public AdTopCarouselView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.sdk_adv_layout, this);
        mDefaultIndicator = (InfiniteIndicatorLayout) findViewById(R.id.indicator_default_circle);
    }

    @Override
    public void addAdView() {
        // Both the sliders and the titles are cleared, so a new list replaces the old one and the
        // title list stays index-aligned with the sliders.
        mDefaultIndicator.removeAllSliders();
        mBannerDescriptions.clear();
        for(final AdvertisementItem item : mDataSource){
            // The context given to the constructor must be a FragmentActivity, or this cast throws
            // ClassCastException.
            DefaultSliderView textSliderView = new DefaultSliderView((FragmentActivity) mContext);
            // The click handler reads the ad back from the slider's bundle key "extra", which is
            // filled just below, so both key strings must stay equal.
            textSliderView
                    .image(item.filename)
                    .setPicTitle(item.pictitle)
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            //extra 中存放的是该广告条目
                            AdvertisementItem advertiseItem = (AdvertisementItem)slider.getBundle().getSerializable("extra");
                            //调用广告点击跳转
                            AdvertiseCreator.getAdevertiseFlow().onAdClicked(mContext,advertiseItem);
                        }
                    });
            //add your extra information
            textSliderView.getBundle().putSerializable("extra", item);
            mDefaultIndicator.addSlider(textSliderView);
            mBannerDescriptions.add(item.pictitle);
        }

        mDefaultIndicator.notifyDataChange();
        mDefaultIndicator.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Right_Bottom);
        //传递至GrowingIO，用于统计
        mDefaultIndicator.setGrowingIoData(mBannerDescriptions);
        //选中第一个
        AnimIndicator indicator = (AnimIndicator) mDefaultIndicator.getPagerIndicator();
        // Both the current item and the page focus are set to 0, so the indicator starts on the
        // first ad after each rebuild.
        indicator.setCurrentItem(0);
        indicator.setCurrentPageFocus(0);

        mDefaultIndicator.startAutoScroll();
        setVisibility(VISIBLE);
    }

    public void startAutoScroll(){
        // mDefaultIndicator is assigned in initView during construction. The null check keeps
        // these calls harmless if the layout lookup found nothing.
        if(mDefaultIndicator != null){
            mDefaultIndicator.startAutoScroll();
        }
    }

    public void stopAutoScroll(){
        if(mDefaultIndicator != null){
            mDefaultIndicator.stopAutoScroll();
        }
    }
}

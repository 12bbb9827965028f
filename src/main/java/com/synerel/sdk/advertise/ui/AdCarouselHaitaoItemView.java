/*
 * Shows one page of five ads from a layout. setData binds the first item with the large carousel
 * size and the next four with the small size through AdImageUtils, which also wires the clicks.
 * Both constructors call initView, which looks up the five ImageViews once, so setData depends on
 * the inflated layout having all five ids.
 */
package com.synerel.sdk.advertise.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synerel.sdk.advertise.R;
import com.synerel.sdk.advertise.imageurl.ImageUrlUtil;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.utils.AdImageUtils;

import java.util.List;

public class AdCarouselHaitaoItemView extends LinearLayout {

    private Context mContext;

    private ImageView mAdImage1;
    private ImageView mAdImage2;
    private ImageView mAdImage3;
    private ImageView mAdImage4;
    private ImageView mAdImage5;

    public AdCarouselHaitaoItemView(Context context) {
        super(context);
        initView(context);
    }

    public AdCarouselHaitaoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        mContext = context;
        inflate(context, R.layout.ad_carousel_haitao_item_view, this);
        mAdImage1 = (ImageView) findViewById(R.id.ad_img_1);
        mAdImage2 = (ImageView) findViewById(R.id.ad_img_2);
        mAdImage3 = (ImageView) findViewById(R.id.ad_img_3);
        mAdImage4 = (ImageView) findViewById(R.id.ad_img_4);
        mAdImage5 = (ImageView) findViewById(R.id.ad_img_5);
    }

    public void setData(List<AdvertisementItem> dataSource) {
        // A list that is null or not exactly five long is ignored, leaving the images as they
        // were; AdCarouselHaitaoView only passes full groups of five.
        if (dataSource != null && dataSource.size() == 5) {
            AdImageUtils.setAdImageAndClcick(mContext, mAdImage1, dataSource.get(0), ImageUrlUtil.OP_HAITAO_AD_CAROUSEL_BIG);
            AdImageUtils.setAdImageAndClcick(mContext, mAdImage2, dataSource.get(1), ImageUrlUtil.OP_HAITAO_AD_CAROUSEL_SMALL);
            AdImageUtils.setAdImageAndClcick(mContext, mAdImage3, dataSource.get(2), ImageUrlUtil.OP_HAITAO_AD_CAROUSEL_SMALL);
            AdImageUtils.setAdImageAndClcick(mContext, mAdImage4, dataSource.get(3), ImageUrlUtil.OP_HAITAO_AD_CAROUSEL_SMALL);
            AdImageUtils.setAdImageAndClcick(mContext, mAdImage5, dataSource.get(4), ImageUrlUtil.OP_HAITAO_AD_CAROUSEL_SMALL);
        }
    }
}

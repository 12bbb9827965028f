/*
 * Wraps a single ad image for the horizontal theme carousel. Both constructors call initView,
 * which inflates the layout and finds the image. setData hands the item to AdImageUtils with the
 * OP_RECYCLER_CAROUSEL_AD size, and AdImageUtils loads the picture and sets the click.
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

public class AdCarouselThemeItemView extends LinearLayout {

    private Context mContext;

    private ImageView mAdImage;

    private AdvertisementItem mProductInfo;

    public AdCarouselThemeItemView(Context context) {
        super(context);
        initView(context);
    }

    public AdCarouselThemeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        mContext = context;
        inflate(context, R.layout.ad_carousel_theme_item_view, this);
        mAdImage = (ImageView) findViewById(R.id.ad_image);
    }

    public void setData(AdvertisementItem info) {
        AdImageUtils.setAdImageAndClcick(mContext, mAdImage, info, ImageUrlUtil.OP_RECYCLER_CAROUSEL_AD);
    }

    /**
     * Sets only the image's horizontal padding and resets top and bottom padding to zero.
     */
    public void setLeftAndRightPadding(int left, int right) {
        mAdImage.setPadding(left, 0, right, 0);
    }
}

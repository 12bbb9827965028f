/*
 * Shows only the first ad of the data source as a single title image, with image loading and click
 * handling passed to AdImageUtils using image type 17. mTitleImg is set in initView, which the
 * base constructor calls, so it must keep no field initializer or it would be reset afterwards.
 */
package com.synerel.sdk.advertise.ui;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.synerel.sdk.advertise.R;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.ui.slideview.BaseAdView;
import com.synerel.sdk.advertise.utils.AdImageUtils;

public class AdTitleMallView extends BaseAdView {

    private ImageView mTitleImg;

    public AdTitleMallView(FragmentActivity context) {
        super(context);
    }

    @Override
    protected void initView() {
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.ad_title_mall_layout, this);
        mTitleImg = (ImageView) findViewById(R.id.title_img);
    }

    @Override
    public void addAdView() {
        AdvertisementItem adDataItem = mDataSource.get(0);
        if (null != adDataItem) {
            AdImageUtils.setAdImageAndClcick(mContext, mTitleImg, adDataItem, 17);
        }
    }
}

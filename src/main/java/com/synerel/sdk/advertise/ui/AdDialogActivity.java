/*
 * Shows one ad as a dialog-style activity. The ad arrives as a serialized AdvertisementItem under
 * the "advertise" extra, and its category under "adtype". initView sizes the image and loads it
 * with Glide. initListener needs the views found in initView; it makes both the close button and
 * the image record the ad type through AdShowDialogUtil before finishing, and the image also
 * forwards the click to AdvertiseCreator's flow.
 */
package com.synerel.sdk.advertise.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synerel.sdk.advertise.AdvertiseCreator;
import com.synerel.sdk.advertise.R;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.utils.AdShowDialogUtil;
import com.synerel.sdk.customui.activity.BaseActivity;

public class AdDialogActivity extends BaseActivity {

    private AdvertisementItem mAdvertisementItem;

    private ImageView mAdImageView;

    private ImageView mCloseImageView;
    private String mAdType;

    @Override
    protected int provideLayoutResId() {
        return R.layout.ad_home_popuwindow;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("");
        // Touching outside does not dismiss the dialog, so closing runs through the listeners that
        // record the ad type.
        setFinishOnTouchOutside(false);
        mAdvertisementItem = (AdvertisementItem) getIntent().getSerializableExtra("advertise");
        mAdType = getIntent().getStringExtra("adtype");
        mAdImageView = (ImageView) findViewById(R.id.main_ad_image);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mAdImageView.getLayoutParams();
        // The two named types get a 540 by 800 pixel image; all other types, including a missing
        // one, get 400 by 400.
        if (!TextUtils.isEmpty(mAdType) && (mAdType.equals("flash_ad_show_type") || mAdType.equals("mall_ad_show_type"))) {
            lp.width = 540;
            lp.height = 800;
        } else {
            lp.height = 400;
            lp.width = 400;
        }
        mCloseImageView = (ImageView) mRootView.findViewById(R.id.main_ad_clolse_image);
        // The advertise extra is required here, since its filename is loaded directly as the image
        // URL; SOURCE caching keeps the original download on disk.
        Glide.with(this).load(mAdvertisementItem.filename).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mAdImageView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {
        mCloseImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AdShowDialogUtil.saveAdTypeDate(AdDialogActivity.this, mAdType);
                finish();
            }
        });
        mAdImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AdShowDialogUtil.saveAdTypeDate(AdDialogActivity.this, mAdType);
                //页面跳转
                AdvertiseCreator.getAdevertiseFlow().onAdClicked(AdDialogActivity.this, mAdvertisementItem);
                finish();
            }
        });
    }


}

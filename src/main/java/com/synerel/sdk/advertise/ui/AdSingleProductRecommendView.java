/*
 * Shows a list of ads as full-width images stacked in a vertical container, with an optional title
 * taken from the first ad. The view starts hidden. setAdOptionList stores the list and, when it
 * has items, builds one image per ad and only then makes the view visible. The original width,
 * height and ad type are read while the images are built, so their setters must be called before
 * setAdOptionList to take effect.
 */
package com.synerel.sdk.advertise.ui;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.advertise.AdvertiseCreator;
import com.synerel.sdk.advertise.R;
import com.synerel.sdk.advertise.imageurl.ImageUrlUtil;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.velrara.sdk.uilib.widget.Ratio.RatioImageView;

import java.util.List;

public class AdSingleProductRecommendView extends LinearLayout {

    /**
     * Used as the context for each new image view, for image loading and for ad clicks.
     */
    private FragmentActivity activity;
    //广告原图的宽
    private int originalWidth;
    //广告原图的高
    private int originalHeight;
    //广告类型
    private int adType;


    //数据源
    private List<AdvertisementItem> adOptionList;


    public AdSingleProductRecommendView(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
        initView();
    }

    /**
     * 设置数据源
     * @param adArrayList
     */
    public void setAdOptionList(List<AdvertisementItem> adArrayList) {
        // An empty list is stored but adds nothing, so the view stays as it was, which is hidden
        // if nothing was ever shown.
        this.adOptionList = adArrayList;
        if (!adArrayList.isEmpty()) {
            addAdItem();
        }
    }

    private void initView() {
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.ad_single_recommend_layout, this);
    }

    /**
     * 添加广告条目
     */
    private void addAdItem() {
        // The title comes only from the first item. For items titled "A" and "B", "A" is shown;
        // the title is hidden when the first item's title is null or empty.
        LinearLayout gridDataLayout = (LinearLayout) findViewById(R.id.grid_data_show);
        initGridOneItemView(adOptionList, gridDataLayout);

        TextView titleView = (TextView) findViewById(R.id.grid_title_text);
        if (!TextUtils.isEmpty(adOptionList.get(0).pictitle)) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(adOptionList.get(0).pictitle);
        } else {
            titleView.setVisibility(GONE);
        }

        setVisibility(VISIBLE);
    }


    /**
     * 通用广告显示单个商品推荐UI样式实现
     *
     * @param adList
     * @param gridDataLayout
     */
    private void initGridOneItemView(List<AdvertisementItem> adList, LinearLayout gridDataLayout) {
        // Clearing first makes a repeated call replace the images rather than append to them.
        gridDataLayout.removeAllViews();
        if (null == adList || adList.size() < 1) {
            return;
        }
        for (int i = 0; i < adList.size(); i++) {
            final AdvertisementItem adDataItem = adList.get(i);
            String filename = ImageUrlUtil.getImageUrl(adDataItem.filename, adType);

            RatioImageView imgView = new RatioImageView(activity);
            // Every image gets the same original size values, which are 0 if the setters were
            // never called.
            imgView.setOriginalSize(originalWidth, originalHeight);
            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            gridDataLayout.addView(imgView, lp);

            imgView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured item is the one this image shows, so each image reports its own
                    // ad when tapped.
                    AdvertiseCreator.getAdevertiseFlow().onAdClicked(activity,adDataItem);
                }
            });
            GlideUtils.loadNetImage(activity, filename, 0, imgView);
        }
    }

    public void setOriginalWidth(int originalWidth) {
        this.originalWidth = originalWidth;
    }

    public void setOriginalHeight(int originalHeight) {
        this.originalHeight = originalHeight;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }
}

/*
 * Shows a vertical column of advertisement images, one RatioImageView per item, inside an inflated
 * layout that stays hidden until items are added. The size, type, margin and title setters must
 * run before setAdOptionList, because that call reads them while building the rows. Each image
 * keeps the configured width-to-height ratio and loads from a URL built from the item's filename
 * and adType. A tap on an image passes its item to the shared advertise flow.
 */
package com.synerel.sdk.advertise.ui;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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

/**
 * 没有对数据的逻辑处理，直接进行渲染即可，每个广告项一张图片
 * <br>它本身使用fragmentActivity进行view的初始化
 */
public class AdOptionOneView extends LinearLayout {

    private List<AdvertisementItem> adOptionList;
    private FragmentActivity activity;


    /**
     * By default side padding is applied and no bottom margin is added below each image.
     */
    private boolean isNeedMargin = true;
    private boolean isMarginBottom = false;
    private boolean isShowTitle;

    private int originalWidth;
    private int originalHeight;

    private int adType;

    public AdOptionOneView(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
        initView();
    }

    /**
     * The list must not be null, because isEmpty is called on it. An empty list leaves the
     * existing images and visibility unchanged. A non-empty list rebuilds every row.
     */
    public void setAdOptionList(List<AdvertisementItem> adOptionList) {
        this.adOptionList = adOptionList;
        if (!adOptionList.isEmpty()) {
            addAdItem();
        }
    }

    private void initView() {
        // The view stays hidden until addAdItem makes it visible.
        this.setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.one_ad_layout, this);
    }


    /***
     * 添加项目
     */
    private void addAdItem() {
        LinearLayout gridDataLayout = (LinearLayout) this.findViewById(R.id.grid_data_show);
        // 重置布局gridview
        initGridOneItemView(adOptionList, gridDataLayout);
        // The title comes only from the first item's pictitle. When isShowTitle is false, the
        // title view's visibility is not touched.
        if (isShowTitle) {
            TextView titleView = (TextView) this.findViewById(R.id.grid_title_text);
            if (!TextUtils.isEmpty(adOptionList.get(0).pictitle)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(adOptionList.get(0).pictitle);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
        this.setVisibility(VISIBLE);
    }

    /**
     * 清空布局并为每个广告项添加图片
     */
    private void initGridOneItemView(List<AdvertisementItem> adList, LinearLayout gridDataLayout) {
        // When isNeedMargin is false, the layout keeps whatever padding it already had.
        int padding = (int) this.getResources().getDimension(R.dimen.ad_bg_padding);
        if (isNeedMargin) {
            gridDataLayout.setPadding(padding, 0, padding, 0);
        }
        // Old images are removed so that repeated calls replace the rows instead of stacking them.
        gridDataLayout.removeAllViews();

        if (adList == null || adList.size() < 1) {
            return;
        }

        for (int i = 0; i < adList.size(); i++) {
            // Declared final so the click listener captures this row's own item.
            final AdvertisementItem adItemInfo = adList.get(i);
            RatioImageView imgView = new RatioImageView(activity);
            // A 0 width or height means the setters were not called before the list was set.
            imgView.setOriginalSize(originalWidth, originalHeight);
            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Every image gets a top margin, and a bottom margin is added only when isMarginBottom
            // is set. With both set, the gap between two images is the two margins added together.
            lp.topMargin = (int) this.getResources().getDimension(R.dimen.ad_padding_8);

            if (isMarginBottom) {
                lp.bottomMargin = (int) this.getResources().getDimension(R.dimen.ad_padding_8);
            }
            gridDataLayout.addView(imgView, lp);

            imgView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 图片的点击均通过AdvertiseCreator对外提供的接口进行
                    AdvertiseCreator.getAdevertiseFlow().onAdClicked(activity, adItemInfo);
                }
            });

            // The URL depends on adType, so setAdType must run before setAdOptionList.
            String filename = ImageUrlUtil.getImageUrl(adItemInfo.filename, adType);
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

    public void setIsNeedMargin(boolean isNeedMargin) {
        this.isNeedMargin = isNeedMargin;
    }

    public void setIsShowTitle(boolean isShowTitle) {
        this.isShowTitle = isShowTitle;
    }

    /**
     * Despite the parameter name, true adds a bottom margin under each image.
     */
    public void setIsMarginBottom(boolean isNoMarginBottom) {
        this.isMarginBottom = isNoMarginBottom;
    }

}

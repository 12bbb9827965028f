/*
 * Adds the flash-sale item types to the product list adapter. The refresh title and four ad zones
 * are built here, and every other type falls through to the parent's initAdapterItem, so the
 * parent's product rows, cart animation and statistics handling still apply. Each ad holder casts
 * the payload to a list of AdvertisementItem and tags the view with the model's type through
 * AdImageUtils.setGrowingIoViewId. It then makes the view visible and hands over the list.
 */
package com.britenix.lafaso.main.adapter;

import android.content.Context;
import android.view.View;

import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.ui.AdCarouselHaitaoView;
import com.synerel.sdk.advertise.ui.AdCarouselThemeView;
import com.synerel.sdk.advertise.ui.AdOneImageView;
import com.synerel.sdk.advertise.utils.AdImageUtils;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.BaseAdapterModel;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.RecyclerViewAdapterItem;
import com.britenix.lafaso.R;

import java.util.List;

/**
 * 闪购列表的adapter
 *
 */
public class ProductListAdapterNewFlash extends ProductListAdapterNew {

    public ProductListAdapterNewFlash(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(int viewType) {
        RecyclerViewAdapterItem item = null;
        switch (viewType) {
            case TYPE_FLASHSALE_REFRESH_TITLE:
                // TitleRefreshHolder binds nothing, so this row shows its layout exactly as
                // inflated.
                item = new TitleRefreshHolder(mContext, R.layout.ad_single_recommend_title);
                break;

            case TYPE_FLASHSALE_CAROUSEL_ZONE:
                AdCarouselThemeView carouselProductview = new AdCarouselThemeView(mContext);
                item = new AdCarouselThemeViewHolder(carouselProductview);
                break;
            case TYPE_FLASHSAlE_OPTION_ONE_ZONE:
                AdOneImageView adOptionOneView = new AdOneImageView(mContext);
                // The second argument is kept in the holder and passed to AdOneImageView.setType
                // on every bind. The three AdOneImageView zones share one view class and differ
                // only in this value: 7, 11 or 12.
                item = new AdOneImageViewHolder(adOptionOneView, 7);// 参数为AD的type值
                break;

            case TYPE_FLASHSALE_SINGLEPRODUCT_RECOMMEND_ZONE:
                AdOneImageView adSinleProductview = new AdOneImageView(mContext);
                item = new AdOneImageViewHolder(adSinleProductview, 11);
                break;

            case TYPE_FLASHSALE_HAITAO_ZONE:
                AdOneImageView adOneHaitaoView = new AdOneImageView(mContext);
                //type是12，是海淘
                item = new AdOneImageViewHolder(adOneHaitaoView, 12);
                break;

            case TYPE_FLASHSALE_HAITAO_PRODUCT_ZONE:
                AdCarouselHaitaoView adCarouselHaitaoView = new AdCarouselHaitaoView(mContext);
                item = new AdCarouselHaitaoViewHolder(adCarouselHaitaoView);
                break;

            default:
                // Types not listed here, such as product rows and titles, use the parent's
                // holders; a type neither adapter handles yields null.
                item = super.initAdapterItem(viewType); // 直接调用父类的
                break;
        }
        return item;
    }

    public class TitleRefreshHolder extends RecyclerViewAdapterItem {

        public TitleRefreshHolder(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        public void setData(BaseAdapterModel data, int position) {
        }
    }

    /**
     * 子分类，轮播
     */
    public class AdCarouselThemeViewHolder extends RecyclerViewAdapterItem {

        public AdCarouselThemeViewHolder(View view) {
            super(view);
        }

        @Override
        public void setData(BaseAdapterModel baseModel, int position) {
            if (itemView instanceof AdCarouselThemeView) {
                List<AdvertisementItem> listData = (List<AdvertisementItem>) baseModel.getData();
                AdCarouselThemeView view = (AdCarouselThemeView) itemView;
                // The view id is the model type as a decimal string; a model whose getType() is
                // 713 is tagged "713".
                AdImageUtils.setGrowingIoViewId(itemView, String.valueOf(baseModel.getType()));
                view.setVisibility(View.VISIBLE);
                view.setAdList(listData);
            }
        }
    }

    /**
     * 1. 单选一 水平单个商品（分销广告） 2. 海淘和单品推荐（分销广告那里的模板）
     */
    public class AdOneImageViewHolder extends RecyclerViewAdapterItem {

        /**
         * Fixed at construction, which lets one holder class serve several ad zones with different
         * ad types.
         */
        protected int mType;

        public AdOneImageViewHolder(View view, int type) {
            super(view);
            this.mType = type;
        }

        @Override
        public void setData(BaseAdapterModel baseModel, int position) {
            if (itemView instanceof AdOneImageView) {
                List<AdvertisementItem> listData = (List<AdvertisementItem>) baseModel.getData();
                AdOneImageView view = (AdOneImageView) itemView;
                view.setType(this.mType);
                AdImageUtils.setGrowingIoViewId(itemView, String.valueOf(baseModel.getType()));
                // The view is made visible on every bind, whatever the list holds, and setAdList
                // receives the list as cast.
                view.setVisibility(View.VISIBLE);
                view.setAdList(listData);
            }
        }
    }

    /**
     * 海淘类
     */
    public class AdCarouselHaitaoViewHolder extends RecyclerViewAdapterItem {

        public AdCarouselHaitaoViewHolder(View view) {
            super(view);
        }

        @Override
        public void setData(BaseAdapterModel baseModel, int position) {
            if (itemView instanceof AdCarouselHaitaoView) {
                List<AdvertisementItem> listData = (List<AdvertisementItem>) baseModel.getData();
                AdCarouselHaitaoView view = (AdCarouselHaitaoView) itemView;
                AdImageUtils.setGrowingIoViewId(itemView, String.valueOf(baseModel.getType()));
                view.setVisibility(View.VISIBLE);
                view.setAdList(listData);
            }
        }

    }
}

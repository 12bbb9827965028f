/*
 * Recycler adapter that builds a view holder for each item type. initAdapterItem picks the holder,
 * and each holder's setData casts the model payload to the type its view expects: a String title,
 * FlashSaleGoodsInfo, an Integer drawable id, ScheduleModel or an advertisement list. Product rows
 * get the adapter-wide preheat flag and statistics ids on every bind, so setIsPreheat and
 * setStatisticsData should be called before binding. When a row reports a cart add, the adapter
 * flies an animation to the host activity's cart view. mIsAnimationing allows one animation at a
 * time, and onAnimationFinish clears it and asks the cart controller to refresh.
 */
package com.britenix.lafaso.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.ui.AdTitleMallView;
import com.synerel.sdk.base.utils.TimeUtils;
import com.synerel.sdk.cart.CartCreator;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.BaseAdapterModel;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.CommonRecyclerViewAdapter;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.RecyclerViewAdapterItem;
import com.britenix.lafaso.R;
import com.britenix.lafaso.main.view.ProductListItemViewFavorite;
import com.britenix.lafaso.main.view.ProductListItemViewTwo;
import com.britenix.lafaso.model.entity.FlashSaleGoodsInfo;
import com.britenix.lafaso.model.entity.ScheduleModel;
import com.britenix.lafaso.product.details.interfaces.IAddToCartListener;
import com.britenix.lafaso.recentview.ui.RecentViewActivity;
import com.britenix.lafaso.search.ui.widget.cartanimation.CartAnimationControl;
import com.britenix.lafaso.search.ui.widget.cartanimation.CartAnimationListener;
import com.britenix.lafaso.ui.activity.ActiveProductListActivity;
import com.britenix.lafaso.ui.activity.MainActivityBat;
import com.britenix.lafaso.ui.activity.ProductListActivity;
import com.britenix.lafaso.ui.view.SpecialBrandsItemView;
import com.britenix.lafaso.ui.widget.ProductListItemView;

import java.util.List;

/**
 * ProductListAdapterNew 商品列表的adapter
 * 
 */
public class ProductListAdapterNew extends CommonRecyclerViewAdapter<BaseAdapterModel> implements ProductItemType, CartAnimationListener {

    /**
     * Copied into each ProductListItemView on bind; see setStatisticsData for which argument fills
     * which field.
     */
    private String mOriginId;
    private String mModuleId;
    private boolean mIsPreheat;

    /**
     * True from the start of a cart animation until onAnimationFinish. While it is set and a cart
     * view exists, a further cart add neither animates nor triggers a refresh.
     */
    private boolean mIsAnimationing = false;

    public ProductListAdapterNew(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(int itemType) {
        // Types without a case, such as TYPE_MY_FAV_BRAND_TITLE, TYPE_PRODUCT_ONE_LIVE or
        // TYPE_AD_LIVE, return null here; ProductListAdapterNewFlash handles its own types first
        // and falls back to this method.
        RecyclerViewAdapterItem item = null;
        switch (itemType) {
        case TYPE_TITLE_NOR:
            item = new TitleNorViewHolder(mContext, R.layout.title_item_layout);
            break;
        case TYPE_PRODUCT_TWO:
            ProductListItemViewTwo itemViewTwo = new ProductListItemViewTwo(mContext);
            item = new ProductContentViewHolder(itemViewTwo);
            break;
        case TYPE_TITLE_BRAND:
            item = new TitleBrandViewHolder(mContext, R.layout.one_image_ad_title_img_layout);
            break;
        case TYPE_SPECIAL_BRAND:
            SpecialBrandsItemView specialBrandsItemView = new SpecialBrandsItemView(mContext);
            item = new SpecialBrandsViewHolder(specialBrandsItemView);
            break;
        case TYPE_PRODUCT_TWO_WITH_TOP:
            ProductListItemViewTwo itemViewTwoTop = new ProductListItemViewTwo(mContext);
            // The only difference from TYPE_PRODUCT_TWO is that the top marker is shown.
            itemViewTwoTop.setShowTop(true);
            item = new ProductContentViewHolder(itemViewTwoTop);
            break;
        case TYPE_PRODUCT_TWO_FAVORITE:
            ProductListItemViewFavorite itemViewTwoFavorite = new ProductListItemViewFavorite(mContext);
            item = new ProductContentViewHolder(itemViewTwoFavorite);
            break;
        case TYPE_PRODUCT_ONE:
            ProductListItemView productListItemView = new ProductListItemView(mContext);
            item = new ProductContentViewHolder(productListItemView);
            break;
        case TYPE_TITLE_HAITAO:
            // The cast assumes the adapter was created with a FragmentActivity context.
            AdTitleMallView adTitleMallView = new AdTitleMallView((FragmentActivity) mContext);
            item = new TitleHaitaoHolder(adTitleMallView);
            break;
        case TYPE_PREHEAT_TIME_TIPS:
            item = new PreheatViewHolder(mContext, R.layout.productlist_header_preheat_layout);
            break;
        }
        return item;
    }

    public class TitleNorViewHolder extends RecyclerViewAdapterItem {

        /**
         * Field initializers run after the super constructor has inflated the layout, so itemView
         * is already set when findViewById runs.
         */
        private TextView mTitle = (TextView) itemView.findViewById(R.id.txt_title);

        public TitleNorViewHolder(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        public void setData(BaseAdapterModel model, int position) {
            // The payload must be a String; any other type throws ClassCastException.
            String titleString = (String) model.getData();
            mTitle.setText(titleString);
        }

    }

    public class ProductContentViewHolder extends RecyclerViewAdapterItem {

        public ProductContentViewHolder(View view) {
            super(view);
        }

        @Override
        public void setData(BaseAdapterModel baseModel, int position) {
            // Rows whose view is not a ProductListItemView are left unbound by this holder.
            if (itemView instanceof ProductListItemView) {
                FlashSaleGoodsInfo productInfo = (FlashSaleGoodsInfo) baseModel.getData();
                ProductListItemView view = (ProductListItemView) itemView;
                // Adapter-wide state is copied on every bind, so a change to the preheat flag or
                // statistics ids reaches rows as they are rebound.
                view.setIsPreheat(mIsPreheat);
                view.setStatisticsData(mOriginId, mModuleId);
                view.setProductContent(productInfo, position);
                // The listener sends a successful add back to startFloatCartAnimation on this
                // adapter.
                view.setAddToCartListener(addToCartListener);
            }
        }
    }

    /**
     * 
     * 加入购物车的动画
     * 
     */

    private void startFloatCartAnimation(View btn, String selectSize) {
        // The cart target comes from the hosting activity; any host other than these four leaves
        // cartView null.
        View cartView = null;
        if (mContext instanceof MainActivityBat) {
            cartView = ((MainActivityBat) mContext).getBottomBarCart();
        } else if (mContext instanceof ProductListActivity) {
            cartView = ((ProductListActivity) mContext).getCartTimeView();
        } else if (mContext instanceof RecentViewActivity) {
            cartView = ((RecentViewActivity) mContext).getCartTimeView();
        } else if (mContext instanceof ActiveProductListActivity) {
            cartView = ((ActiveProductListActivity) mContext).getCartTimeView();
        }

        if (!mIsAnimationing && cartView != null)// 没有正在进行的动画，并且找到了购物车的位置
        {

            mIsAnimationing = true;
            // The adapter passes itself as the CartAnimationListener, and its onAnimationFinish is
            // what clears mIsAnimationing again.
            CartAnimationControl.startAnimation((Activity) mContext, btn, cartView, selectSize, this);
        } else if (cartView == null) {
            onAnimationFinish();
        }
    }

    private IAddToCartListener addToCartListener = new IAddToCartListener() {

        @Override
        public void addCartSuccess(View v, String selectSize) {
            startFloatCartAnimation(v, selectSize);
        }
    };

    @Override
    public void onParabolaFinish() {

    }

    @Override
    public void onAnimationFinish() {

        // Clearing the flag lets the next cart add start a new animation.
        mIsAnimationing = false;

        // 通知刷新购物车
        CartCreator.getCartController().addCartFinishRefresh();
    }

    /**
     * The parameter names do not match the fields: ref goes into mOriginId and originId goes into
     * mModuleId, and both are passed on in that order to each product row.
     */
    public void setStatisticsData(String ref, String originId) {
        this.mOriginId = ref;
        this.mModuleId = originId;
    }

    public void setIsPreheat(boolean mIspreheat) {
        this.mIsPreheat = mIspreheat;
    }

    public class PreheatViewHolder extends RecyclerViewAdapterItem {

        private TextView mTitle = (TextView) itemView.findViewById(R.id.product_list_time_tv);

        public PreheatViewHolder(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        public void setData(BaseAdapterModel data, int position) {
            // The payload must be a ScheduleModel; a sell time of 0 leaves the text view as it
            // was.
            ScheduleModel scheduleModel = (ScheduleModel) data.getData();
            if (scheduleModel.getSellTimeFrom() != 0L) {
                try {
                    // The sell time is multiplied by 1000 before formatting, so it is treated as
                    // seconds.
                    String time = String.format(ProductListAdapterNew.this.mContext.getString(R.string.product_list_preheat_time),
                            TimeUtils.format(scheduleModel.getSellTimeFrom() * 1000L, "M月d日 HH:mm"));
                    SpannableStringBuilder msp = new SpannableStringBuilder(time);
                    // The four spans enlarge the numbers to 16dp and are located by the 月, 日 and :
                    // characters. For a time part of 3月5日 14:30, they cover everything before 月
                    // (ending in 3), then 5, then 14, then 30. The +2 after 日 skips both 日 and the
                    // space.
                    msp.setSpan(new AbsoluteSizeSpan(16, true), 0, time.indexOf("月"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    msp.setSpan(new AbsoluteSizeSpan(16, true), time.indexOf("月") + 1, time.indexOf("日"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    msp.setSpan(new AbsoluteSizeSpan(16, true), time.indexOf("日") + 2, time.indexOf(":"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    msp.setSpan(new AbsoluteSizeSpan(16, true), time.indexOf(":") + 1, time.indexOf(":") + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    mTitle.setText(msp);
                } catch (Exception e) {
                    e.printStackTrace();
                    String time = String.format(ProductListAdapterNew.this.mContext.getString(R.string.product_list_preheat_time),
                            TimeUtils.format(scheduleModel.getSellTimeFrom() * 1000L, "M月d日 HH:mm"));
                    mTitle.setText(time);
                }
            }
        }

    }

    public class TitleBrandViewHolder extends RecyclerViewAdapterItem {

        private ImageView mTitleView = (ImageView) itemView.findViewById(R.id.title_img);

        public TitleBrandViewHolder(Context mContext, int layoutId) {
            super(mContext, layoutId);
        }

        @Override
        public void setData(BaseAdapterModel data, int position) {
            // The payload is a drawable resource id, used as the background rather than the image
            // source.
            int titleRedId = (Integer) data.getData();
            mTitleView.setBackgroundResource(titleRedId);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only the 精选 title drops the top margin; every other title gets ad_title_padding_top
            // as its top margin.
            if (titleRedId == R.drawable.title_jingxuan_img) {// 精选品牌
                lp.setMargins(0, 0, 0, 0);
            } else {
                int paddingTop = (int) ProductListAdapterNew.this.mContext.getResources().getDimension(R.dimen.ad_title_padding_top);
                lp.setMargins(0, paddingTop, 0, 0);
            }
            mTitleView.setLayoutParams(lp);
        }

    }

    public class TitleHaitaoHolder extends RecyclerViewAdapterItem {

        public TitleHaitaoHolder(View view) {
            super(view);
        }

        @Override
        public void setData(BaseAdapterModel baseModel, int position) {
            if (itemView instanceof AdTitleMallView) {
                AdTitleMallView view = (AdTitleMallView) itemView;
                List<AdvertisementItem> adItemList = (List<AdvertisementItem>) baseModel.getData();
                // A null list leaves the view's ads and visibility as they were.
                if (adItemList != null) {
                    view.setAdList(adItemList);
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public class SpecialBrandsViewHolder extends RecyclerViewAdapterItem {

        public SpecialBrandsViewHolder(View view) {
            super(view);
        }

        @Override
        public void setData(BaseAdapterModel baseModel, int position) {
            if (itemView instanceof SpecialBrandsItemView) {
                SpecialBrandsItemView view = (SpecialBrandsItemView) itemView;
                ScheduleModel infoList = (ScheduleModel) baseModel.getData();
                // A null ScheduleModel leaves the view showing whatever it was last bound with.
                if (infoList != null) view.setData(infoList, position);

            }
        }
    }

}

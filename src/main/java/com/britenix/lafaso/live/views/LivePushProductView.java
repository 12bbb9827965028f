/*
 * Displays a product card for a product pushed during a live session. setData fills in the brand,
 * name, formatted price and image from a LivePushProductInfo and keeps that object for later
 * clicks. Tapping the close button calls an optional OnCloseClickListener; tapping anywhere else
 * on the card, for a viewer, records the product as the live selection while the room is live and
 * opens the cart flow for it. isSameInfo lets a caller check by gid whether an incoming push is
 * already shown.
 */
package com.britenix.lafaso.live.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.live.model.entity.CurLiveInfo;
import com.synerel.live.model.entity.MySelfInfo;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.velrara.sdk.uilib.ui.layout.BaseLinearLayout;
import com.britenix.lafaso.R;
import com.britenix.lafaso.live.LiveUtils;
import com.britenix.lafaso.live.entity.LivePushProductInfo;
import com.britenix.lafaso.product.details.ProductDetailsCreator;
import com.britenix.lafaso.ui.widget.ProductImageView;
import com.britenix.lafaso.utils.StringUtils;
import com.britenix.lafaso.utils.imageurl.ImageUrlUtil;

/**
 * @Description 向观众端推送的商品的view
 */
public class LivePushProductView extends BaseLinearLayout implements View.OnClickListener{
    protected RelativeLayout mLayoutAll;
    protected ProductImageView mImgProduct;
    protected TextView mTvBrandStoreName;
    protected TextView mTvProductName;
    protected TextView mTvJalsaLiaPrice;
    /**
     * Holds the price format pattern, reloaded from resources on every setData call.
     */
    protected String mFormatRebate = "";
    protected ImageView mBtnClose;
    /**
     * The last product passed to setData; both the click handler and isSameInfo read it, and it
     * stays null until the first call.
     */
    protected LivePushProductInfo mLivePushProductInfo;

    protected OnCloseClickListener mOnCloseClickListener;

    public LivePushProductView(Context context) {
        super(context);
    }

    public LivePushProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LivePushProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.live_push_product_view;
    }

    @Override
    protected void initView(Context context) {
        mLayoutAll = (RelativeLayout) findViewById(R.id.layout_all);
        mImgProduct = (ProductImageView) findViewById(R.id.img_product);
        mTvBrandStoreName = (TextView) findViewById(R.id.banner_name);
        mTvProductName = (TextView) findViewById(R.id.txt_product_name);
        mTvJalsaLiaPrice = (TextView) findViewById(R.id.txt_price);
        mBtnClose = (ImageView) findViewById(R.id.btn_close);
        // Close taps land in onClick; taps on the whole card are registered in initListener and go
        // to the same method.
        mBtnClose.setOnClickListener(this);
    }

    @Override
    protected void initListener() {
        LivePushProductView.this.setOnClickListener(this);
    }

    @Override
    protected void initData(Context context) {

    }

    public void setData(LivePushProductInfo livePushProductInfo) {
        // A null product is ignored, so the previous content and stored info stay unchanged.
        if (null != livePushProductInfo) {
            mLivePushProductInfo = livePushProductInfo;
            mTvBrandStoreName.setText(livePushProductInfo.brandStoreName);
            mTvProductName.setText(livePushProductInfo.productName);

            mFormatRebate = mContext.getString(R.string.service_formal_price);
            // The price first goes through StringUtils.formatDelPoint and is then inserted into
            // the resource pattern.
            String value = String.format(mFormatRebate, StringUtils.formatDelPoint(livePushProductInfo.jalsaliaPrice));
            // For results longer than one character, the first character is drawn at 70% size and
            // the rest at normal size; a 4-character result gets a 0.7 span on index 0 and a 1.0
            // span on indices 1 to 3. Shorter results are set as plain text.
            if (value != null && value.length() > 1) {
                SpannableString spannableString = new SpannableString(value);
                spannableString.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(1f), 1, value.length(), Spanned
                        .SPAN_INCLUSIVE_EXCLUSIVE);
                mTvJalsaLiaPrice.setText(spannableString);
            } else {
                mTvJalsaLiaPrice.setText(value);
            }

            String imageUrl = ImageUrlUtil.getImageUrl(livePushProductInfo.image, 0);
            // The image URL is built through ImageUrlUtil, and a default placeholder drawable
            // shows until the image loads.
            GlideUtils.loadNetImage(mContext, imageUrl, R.drawable.bg_default_278x351, mImgProduct);
        }
    }

    /**
     * True only when a product is stored and both gids are equal and non-null; a null argument or
     * null gid gives false.
     */
    public boolean isSameInfo(LivePushProductInfo info){
        if (info == null || info.gid == null) {
            return false;
        }
        if (mLivePushProductInfo != null && info.gid.equals(mLivePushProductInfo.gid)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        // Close taps only notify the listener, if one is set; the card does not hide itself.
        if (v == mBtnClose) {
            if (mOnCloseClickListener != null) {
                mOnCloseClickListener.onClose();
            }
        } else if (v == LivePushProductView.this) {
            // Card taps do nothing for the host or before any data has been set.
            if (mLivePushProductInfo != null && !MySelfInfo.getInstance().isHost()) {
                // The selection is recorded only while the room is live; the cart flow opens
                // either way, with the product's gid and brand id.
                if (CurLiveInfo.isLiving() && mLivePushProductInfo != null) {
                    LiveUtils.setSelectLiveProductInfo(mLivePushProductInfo, true);
                }

                ProductDetailsCreator.getProductDetailsFlow().enterCart(v.getContext(), mLivePushProductInfo.gid, mLivePushProductInfo.brandId);
            }
        }
    }

    public void setOnCloseClickListener(OnCloseClickListener onCloseClickListener) {
        this.mOnCloseClickListener = onCloseClickListener;
    }

    /**
     * Called on close taps; what closing means is left to the implementer.
     */
    public interface OnCloseClickListener {
        void onClose();
    }
}

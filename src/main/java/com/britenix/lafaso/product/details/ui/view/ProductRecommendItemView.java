/*
 * Shows one recommended product as a card with its image, store name, product name, a current
 * price and a struck-through market price, and opens that product's detail page when the card is
 * tapped. Both constructors run initView, which inflates the layout and caches the child views.
 * setData then fills those views from a FlashSaleGoodsInfo and keeps the item in mProductInfo.
 * onClick reads mProductInfo to know which product to open, so taps do nothing until setData has
 * accepted an item.
 */
package com.britenix.lafaso.product.details.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.statistics.CpEvent;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.model.entity.FlashSaleGoodsInfo;
import com.britenix.lafaso.model.entity.FlashSaleGoodsModel;
import com.britenix.lafaso.product.details.ProductDetails;
import com.britenix.lafaso.utils.StringUtils;
import com.britenix.lafaso.utils.imageurl.ImageUrlUtil;

public class ProductRecommendItemView extends LinearLayout implements View.OnClickListener {
    private ImageView mProductImage;
    private TextView mBrandStoreName;
    private TextView mProductName;
    private TextView mJalsaliaPrice;
    private TextView mMarketPrice;
    private LinearLayout mAllLayout;

    /**
     * Holds the last item accepted by setData. It stays null until then, and onClick treats null
     * as nothing to open.
     */
    private FlashSaleGoodsInfo mProductInfo;

    /**
     * Kept for the image loader and the detail navigation. setData casts it to FragmentActivity,
     * so the view must be created with such a context.
     */
    private Context mContext;

    public ProductRecommendItemView(Context context) {
        super(context);
        initView(context);
    }

    public ProductRecommendItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public void initView(Context context) {
        mContext = context;
        inflate(context, R.layout.product_recommend_item, this);

        mAllLayout = (LinearLayout) findViewById(R.id.all_layout);
        mAllLayout.setOnClickListener(this);

        mProductImage = (ImageView) findViewById(R.id.product_image);
        mBrandStoreName = (TextView) findViewById(R.id.banner_name);
        mProductName = (TextView) findViewById(R.id.product_name);
        mJalsaliaPrice = (TextView) findViewById(R.id.jalsalia_price);
        mMarketPrice = (TextView) findViewById(R.id.market_price);
        // The strike-through goes on the market price paint once here, so it stays on after every
        // later setText. Anti-aliasing is set in the same call because setFlags replaces all
        // existing flags.
        mMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * A null item, or one with no goods, is ignored, and the view keeps showing what it showed
     * before.
     */
    public void setData(FlashSaleGoodsInfo productInfo) {
        if (productInfo == null || productInfo.getGoods() == null) {
            return;
        }

        this.mProductInfo = productInfo;

        FlashSaleGoodsModel goods = this.mProductInfo.getGoods();

        mBrandStoreName.setText(goods.brandStoreName);
        mProductName.setText(goods.productName);
        if (!TextUtils.isEmpty(goods.jalsaliaPrice)) {
            mJalsaliaPrice.setText("￥" + StringUtils.formatDelPoint(goods.jalsaliaPrice));
        } else {
            // Clearing the text when the price is missing keeps an earlier price from staying on
            // screen.
            mJalsaliaPrice.setText("");
        }
        if (!TextUtils.isEmpty(goods.marketPrice)) {
            mMarketPrice.setText("￥" + StringUtils.formatDelPoint(goods.marketPrice));
        } else {
            mMarketPrice.setText("");
        }
        // Builds the image address from the goods image with ImageUrlUtil and loads it with a
        // default drawable as the placeholder.
        String url = ImageUrlUtil.getImageUrl(goods.image, 2);
        GlideUtils.loadNetImage((FragmentActivity) mContext, url, R.drawable.bg_default_213x269,
                mProductImage);
    }

    @Override
    public void onClick(View v) {
        if (v == mAllLayout && mProductInfo != null) {
            FlashSaleGoodsModel goods = mProductInfo.getGoods();
            // Without a product id there is nothing to open, so the tap is dropped before the
            // statistics event is logged.
            if (!TextUtils.isEmpty(goods.gid)) {
                CpEvent.trig(Cp.event.BROWSE_PRODUCT_USER_BUY);
                ProductDetails.enterProductDetails(mContext, goods.gid, goods.brandId, "14", "", "");
            }
        }
    }
}

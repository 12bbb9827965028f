/*
 * Shows one product tile in the brand row: a combined title, a price and an image. Tapping it
 * records an event and opens product details. setData stores the model that onClick later reads,
 * so a tap before setData does nothing.
 */
package com.britenix.lafaso.ui.view;

import android.content.Context;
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
import com.britenix.lafaso.model.entity.FlashSaleGoodsModel;
import com.britenix.lafaso.product.details.ProductDetails;
import com.britenix.lafaso.utils.StringUtils;
import com.britenix.lafaso.utils.imageurl.ImageUrlUtil;

public class SpecialBrandsProductItemView extends LinearLayout implements View.OnClickListener {
    private TextView mBrandStoreName;
    private TextView mJalsaliaPrice;
    private ImageView mProductImage;

    private LinearLayout mAllLayout;
    private FlashSaleGoodsModel mProductInfo;
    private Context mContext;

    public SpecialBrandsProductItemView(Context context) {
        super(context);
        initView(context);
    }

    public SpecialBrandsProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        mContext = context;
        inflate(context, R.layout.special_brands_product_item_view, this);
        mAllLayout = (LinearLayout) findViewById(R.id.all_layout);
        mAllLayout.setOnClickListener(this);
        mProductImage = (ImageView) findViewById(R.id.product_image);
        mBrandStoreName = (TextView) findViewById(R.id.banner_name);
        mJalsaliaPrice = (TextView) findViewById(R.id.jalsalia_price);
    }

    public void setData(FlashSaleGoodsModel info) {
        if (info != null) {
            this.mProductInfo = info;
            String brandStoreName = "";
            // The title is the brand store name followed directly by the product name, with no
            // separator. Either part is skipped when empty, so both empty gives "".
            if (!TextUtils.isEmpty(mProductInfo.brandStoreName)) {
                brandStoreName = mProductInfo.brandStoreName;
            }
            if (!TextUtils.isEmpty(mProductInfo.productName)) {
                brandStoreName = brandStoreName + mProductInfo.productName;
            }
            mBrandStoreName.setText(brandStoreName);

            if (!TextUtils.isEmpty(mProductInfo.jalsaliaPrice)) {
                // The price is shown as a fixed prefix character followed by the value formatted
                // by StringUtils.formatDelPoint. An empty price clears the text, so a reused tile
                // keeps no old value.
                mJalsaliaPrice.setText("\uffe5" + StringUtils.formatDelPoint(mProductInfo.jalsaliaPrice));
            } else {
                mJalsaliaPrice.setText("");
            }

            String url = ImageUrlUtil.getImageUrl(mProductInfo.image, 2);
            // The context is cast to FragmentActivity for the image loader, so this view must be
            // hosted by one.
            GlideUtils.loadNetImage((FragmentActivity) mContext, url, R.drawable.bg_default_146x186, mProductImage);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mAllLayout) {
            // Navigation needs a non-empty gid. The event is recorded only when details actually
            // open, with brandId and the fixed arguments "1", "", "".
            if (mProductInfo != null && !TextUtils.isEmpty(mProductInfo.gid)) {
                CpEvent.trig(Cp.event.BROWSE_PRODUCT_USER_BUY);
                ProductDetails.enterProductDetails(mContext, mProductInfo.gid, mProductInfo.brandId, "1", "", "");
            }
        }
    }
}

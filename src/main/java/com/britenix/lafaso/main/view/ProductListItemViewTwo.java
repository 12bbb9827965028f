/*
 * Product list cell built on ProductListItemView with its own layout and several additions. The
 * title gets a bold brand prefix, up to three promotion tag views are switched on from the
 * product's pmsList, and the cart button is styled and disabled for sold-out items. A tap on the
 * makeup button opens MakeupActivity with this product's data, and numbered top-ten badges can
 * replace the parent's superscript. setProductContent calls the parent first and then overrides
 * parts of what it showed.
 */
package com.britenix.lafaso.main.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.Utils;
import com.britenix.lafaso.R;
import com.britenix.lafaso.model.entity.FlashSaleGoodsInfo;
import com.britenix.lafaso.model.entity.FlashSaleGoodsModel;
import com.britenix.lafaso.model.entity.FlashSaleGoodsStockModel;
import com.britenix.lafaso.model.entity.FlashSaleStock;
import com.britenix.lafaso.search.model.entity.GoodsPms;
import com.britenix.lafaso.ui.activity.MakeupActivity;
import com.britenix.lafaso.ui.widget.ProductListItemView;
import com.britenix.lafaso.utils.imageurl.ImageUrlUtil;

public class ProductListItemViewTwo extends ProductListItemView {

    /**
     * Price and cart row; subclasses such as the favorite cell hide it.
     */
    RelativeLayout mLayoutPriceCart;

    TextView mPmsType1;
    TextView mPmsType2;
    TextView mPmsType3;

    /**
     * Off by default; setShowTop turns on the numbered badges.
     */
    boolean mIsShowTopImg;

    /**
     * Badge drawables indexed by list position 0 to 9; showSuperScript checks the position before
     * indexing.
     */
    int[] mIconTopList = new int[]{R.drawable.icon_top_1, R.drawable.icon_top_2, R.drawable.icon_top_3,
            R.drawable.icon_top_4, R.drawable.icon_top_5, R.drawable.icon_top_6, R.drawable.icon_top_7,
            R.drawable.icon_top_8, R.drawable.icon_top_9, R.drawable.icon_top_10
    };

    public ProductListItemViewTwo(Context context) {
        super(context);
    }

    public ProductListItemViewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductListItemViewTwo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.product_item_layout_two;
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        mLayoutPriceCart = (RelativeLayout)findViewById(R.id.layout_price_cart);
        mPmsType1 = (TextView) findViewById(R.id.product_pms_type_tv1);
        mPmsType2 = (TextView) findViewById(R.id.product_pms_type_tv2);
        mPmsType3 = (TextView) findViewById(R.id.product_pms_type_tv3);
    }

    @Override
    public void setProductContent(FlashSaleGoodsInfo productInfo, int position) {
        super.setProductContent(productInfo, position);

        final FlashSaleGoodsModel product = productInfo.getGoods();

        // 品牌名
        mTvBrandStoreName.setVisibility(GONE);

        // 商品标题
        String nameString;
        String brandStoreName = product.brandStoreName;
        // Brand and name are joined with two spaces, e.g. "Brand" and "Cream" give "Brand  Cream";
        // with no brand the name is used alone.
        if (!TextUtils.isEmpty(brandStoreName))
            nameString = brandStoreName + "  " + product.productName;
        else
            nameString = product.productName;
        if (!TextUtils.isEmpty(brandStoreName) && !TextUtils.isEmpty(nameString)) {
            SpannableString ss = new SpannableString(nameString);
            // Only the brand's characters are bolded, e.g. indexes 0 to 5 for a 5-character brand,
            // so the spaces and the product name stay regular.
            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, brandStoreName.length(), Spannable
                    .SPAN_INCLUSIVE_EXCLUSIVE);
            mTvProductName.setText(ss);
        } else {
            mTvProductName.setText(nameString);
        }

        // 标签
        setPmsType(product);

        // Both branches set the image and the overlay explicitly, so no state from an earlier bind
        // remains.
        if (product.saleOut) {
            mImgProduct.setIsSoldout(true);
            mImgAddCart.setImageResource(R.drawable.product_item_cart_unactive);
        } else {
            mImgProduct.setIsSoldout(false);
            mImgAddCart.setImageResource(R.drawable.product_item_cart_active);
        }
        // The cart button is disabled exactly when the item is sold out.
        mImgAddCart.setEnabled(product.saleOut ? false : true);

        // A new listener replaces the old one on each bind; it keeps this product, but reads the
        // stock from the parent's mFlashSaleGoodsInfo at tap time.
        mImgMakeup.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                FlashSaleGoodsStockModel stockModel = mFlashSaleGoodsInfo.getGoodsStock();
                // Stays empty unless the first size entry exists and has a non-null size id; only
                // the first size is ever used.
                String stockId = "";
                if (stockModel != null && stockModel.getSizes() != null && stockModel.getSizes().size() > 0
                        && Utils.notNull(((FlashSaleStock) stockModel.getSizes().get(0)).getSizeId())) {

                    stockId = ((FlashSaleStock) stockModel.getSizes().get(0)).getSizeId();
                }
                String productImage = ImageUrlUtil.getImageUrl(product.image, 0);
                MakeupActivity.startMe(getContext(),
                        stockId,
                        String.valueOf(product.vendorProductId),
                        product.gid,
                        product.brandId,
                        product.productName,
                        productImage, product.brandStoreName,
                        product.buyNumMin,
                        product.buyNumMax,
                        product.isAntiBrushed,
                        product.addCartStatus,
                        2);
            }
        });
    }

    @Override
    protected void showSuperScript(FlashSaleGoodsModel product, int position) {
        // Badges apply only when enabled and the position is 0 to 9, e.g. position 3 shows
        // icon_top_4; any other position, such as -1 or 10, falls back to the parent.
        if (mIsShowTopImg && position >= 0 && position < 10) {
            mTopTipImg.setVisibility(VISIBLE);
            mTopTipImg.setImageResource(mIconTopList[position]);
        } else {
            super.showSuperScript(product, position);
        }
    }

    /**
     * Only stores the flag; it takes effect the next time showSuperScript runs.
     */
    public void setShowTop(boolean isShowTopImg) {
        mIsShowTopImg = isShowTopImg;
    }

    private void setPmsType(FlashSaleGoodsModel product) {
        // Returns quietly if the layout lacks any of the three tag views.
        if (mPmsType1 == null || mPmsType2 == null || mPmsType3 == null) {
            return;
        }
        // All tags are hidden first so none stays visible from an earlier bind.
        mPmsType1.setVisibility(GONE);
        mPmsType2.setVisibility(GONE);
        mPmsType3.setVisibility(GONE);
        if (product.pmsList == null || product.pmsList.isEmpty()) {
            return;
        }

        int size = product.pmsList.size();
        // Lists of one to three entries are applied in order; each entry switches on its matching
        // tag, so repeated types show that tag once.
        switch (size) {
            case 1:
                GoodsPms goodsPms0 = product.pmsList.get(0);
                setPmsType(goodsPms0);
                break;
            case 2:
                GoodsPms goodsPms1 = product.pmsList.get(0);
                setPmsType(goodsPms1);
                GoodsPms goodsPms2 = product.pmsList.get(1);
                setPmsType(goodsPms2);
                break;
            case 3:
                GoodsPms goodsPms3 = product.pmsList.get(0);
                setPmsType(goodsPms3);
                GoodsPms goodsPms4 = product.pmsList.get(1);
                setPmsType(goodsPms4);
                GoodsPms goodsPms5 = product.pmsList.get(2);
                setPmsType(goodsPms5);
                break;
            default:
                break;
        }
    }

    /**
     * Maps typeId "1", "2" and "3" to the three tag views; calling equals on the literal keeps a
     * null typeId from throwing, and such entries show nothing.
     */
    private void setPmsType(GoodsPms goodsPms) {
        if ("1".equals(goodsPms.typeId)) {
            mPmsType1.setVisibility(VISIBLE);
        }
        if ("2".equals(goodsPms.typeId)) {
            mPmsType2.setVisibility(VISIBLE);
        }
        if ("3".equals(goodsPms.typeId)) {
            mPmsType3.setVisibility(VISIBLE);
        }
    }
}

/*
 * Favorite-list variant of the two-column product cell: it binds content through the parent, then
 * hides the price and cart row and gives the product name 10 dp of bottom padding.
 */
package com.britenix.lafaso.main.view;

import android.content.Context;
import android.util.AttributeSet;

import com.synerel.sdk.base.utils.Utils;
import com.britenix.lafaso.model.entity.FlashSaleGoodsInfo;

public class ProductListItemViewFavorite extends ProductListItemViewTwo {

    public ProductListItemViewFavorite(Context context) {
        super(context);
    }

    public ProductListItemViewFavorite(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductListItemViewFavorite(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setProductContent(FlashSaleGoodsInfo productInfo, int position) {
        super.setProductContent(productInfo, position);
        mLayoutPriceCart.setVisibility(GONE);
        // Runs after super so it overrides the parent's layout; 10 dp is converted to pixels for
        // the screen density, and the other three padding sides are set to 0.
        mTvProductName.setPadding(0, 0, 0, Utils.dip2px(mContext, 10.0F));
    }
}

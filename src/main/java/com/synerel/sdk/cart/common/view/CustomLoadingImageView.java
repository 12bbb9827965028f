/*
 * Adds nothing to ImageView. Its two constructors let it be created from code or inflated from an
 * XML layout.
 */
package com.synerel.sdk.cart.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 商品图片
 */
public class CustomLoadingImageView extends ImageView {

    public CustomLoadingImageView(Context context) {
        super(context);
    }

    public CustomLoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

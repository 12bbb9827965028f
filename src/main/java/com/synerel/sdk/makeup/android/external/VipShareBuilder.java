/*
 * Share builder for the sdk_makeup_vip_app_share layout that can toggle a border behind the
 * product image. The flag set by showProductImageBorder is read in onCreateView during build(), so
 * it must be set before build().
 */
package com.synerel.sdk.makeup.android.external;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.synerel.sdk.makeup.lipstick.R;

public class VipShareBuilder extends BaseShareBuilder<VipShareBuilder> {

    private boolean mShowProductImageBorder = true;

    private VipShareBuilder(Context context) {
        super(context, R.layout.sdk_makeup_vip_app_share);
    }

    public static VipShareBuilder builder(Context context, Bitmap snapshotBitmap) {
        return new VipShareBuilder(context).snapshot(snapshotBitmap);
    }

    public VipShareBuilder showProductImageBorder(boolean show) {
        mShowProductImageBorder = show;
        return this;
    }

    @Override
    protected void onCreateView(View shareView) {
        super.onCreateView(shareView);
        if (shareView != null) {
            View view = shareView.findViewById(R.id.vs_sdk_makeup_app_share_product_image_container);
            if (view != null) {
                // With the border on, the container is painted opaque 0xFFE7E7E7; with it off, the
                // container is fully transparent. A layout without the container is left
                // untouched.
                if (mShowProductImageBorder) {
                    view.setBackgroundColor(0xFFE7E7E7);
                } else {
                    view.setBackgroundColor(0X00000000);
                }
            }
        }
    }
}

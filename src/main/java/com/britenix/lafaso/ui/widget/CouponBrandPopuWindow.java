/*
 * A full-screen, focusable popup that lists coupon brands, with one CouponBrandItemView row per
 * entry. It closes on its confirm button, on an outside touch or on a row tap. show centres it on
 * the given root view's window if it is not already open, then rebuilds the rows. A row tap opens
 * ProductListActivity with the brand's bid as the "brand_id" extra.
 */
package com.britenix.lafaso.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.britenix.lafaso.R;
import com.britenix.lafaso.model.CouponBrandInfo;
import com.britenix.lafaso.ui.activity.ProductListActivity;

import java.util.List;

public class CouponBrandPopuWindow extends PopupWindow {

    private Context mContext;
    private View mCouponBrandView;

    public CouponBrandPopuWindow(Context context) {
        mContext = context;
        mCouponBrandView = LayoutInflater.from(context).inflate(R.layout.coupon_popuwindow, null);
        this.setContentView(mCouponBrandView);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);

        TextView confrimButton = (TextView) mCouponBrandView.findViewById(R.id.confrim_button);
        confrimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // On older platform versions a PopupWindow dismisses on outside touches and the back key
        // only when it has a background drawable, so an empty one is set.
        this.setBackgroundDrawable(new BitmapDrawable());
    }

    public void show(View rootView, List<CouponBrandInfo> couponBrandInfos) {
        // Calling show while the window is open keeps it open and only replaces the rows.
        if (!this.isShowing()) {
            this.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
        setData(couponBrandInfos);
    }

    private void setData(final List<CouponBrandInfo> couponBrandInfoList) {
        LinearLayout redPackgetContentLayout = (LinearLayout) mCouponBrandView.findViewById(R.id.content_layout);
        // Rows from an earlier show are cleared before the new rows are added.
        redPackgetContentLayout.removeAllViews();
        // An empty list leaves the content area with no rows, but the popup stays shown.
        for (int i = 0; i < couponBrandInfoList.size(); i++) {
            final CouponBrandInfo brandInfo = couponBrandInfoList.get(i);
            CouponBrandItemView itemView = new CouponBrandItemView(mContext);
            itemView.setData(brandInfo);
            itemView.setBrandItemOnlickListener(new CouponBrandItemView.BrandItemOnlickListener() {
                @Override
                public void onItemClick(CouponBrandInfo brandInfo) {
                    dismiss();

                    Intent intent = new Intent(mContext, ProductListActivity.class);
                    // If a ProductListActivity is already in the task, the activities above it are
                    // cleared and that instance receives the intent instead of a new one being
                    // created.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("brand_id", brandInfo.bid);
                    mContext.startActivity(intent);
                }
            });
            // Only the final row hides its divider; in a one-entry list that row is both the first
            // and the last.
            if (i == couponBrandInfoList.size() -1) {
                itemView.hideDivider();
            }
            redPackgetContentLayout.addView(itemView);
        }
    }
}

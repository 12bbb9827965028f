/*
 * A clickable row that shows a coupon brand's name followed by " > ", with a divider that can be
 * hidden for the last row. A tap on the row hands the brand last given to setData to the
 * registered listener.
 */
package com.britenix.lafaso.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britenix.lafaso.R;
import com.britenix.lafaso.model.CouponBrandInfo;

public class CouponBrandItemView extends RelativeLayout {
    private CouponBrandInfo mBrandInfo;
    private TextView mCouponBrandTitleTV;
    private BrandItemOnlickListener mBrandItemOnlickListener;

    public CouponBrandItemView(Context context) {
        this(context, null);
    }

    public CouponBrandItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CouponBrandItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setBrandItemOnlickListener(BrandItemOnlickListener brandItemOnlickListener) {
        mBrandItemOnlickListener = brandItemOnlickListener;
    }

    private void initView() {

        LayoutInflater.from(getContext()).inflate(R.layout.coupon_brand_item, this);
        mCouponBrandTitleTV = (TextView) findViewById(R.id.coupon_brand_title);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before setData, or with no listener set, does nothing.
                if (mBrandInfo != null && mBrandItemOnlickListener != null) {
                    mBrandItemOnlickListener.onItemClick(mBrandInfo);
                }
            }
        });
    }

    public void setData(CouponBrandInfo brandInfo) {
        mBrandInfo = brandInfo;
        // brandInfo must be non-null; a name of "X" is shown as "X > ".
        mCouponBrandTitleTV.setText(brandInfo.name +" > ");
    }

    public void hideDivider() {
        findViewById(R.id.coupon_brand_divider).setVisibility(View.GONE);
    }

    /**
     * Receives the CouponBrandInfo most recently passed to setData.
     */
    public interface BrandItemOnlickListener {
        void onItemClick(CouponBrandInfo brandInfo);
    }
}

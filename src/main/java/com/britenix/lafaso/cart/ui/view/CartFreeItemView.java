/*
 * Shows one shipping-fee tip row, using the same layout as the gift row plus a clickable mode.
 * When isEnough is true it shows tips and removes any click action. Otherwise it shows activeTips,
 * reveals a hint view and makes the whole row open ActiveProductListActivity for the supplier
 * given to setSupplierId.
 */
package com.britenix.lafaso.cart.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.cart.model.entity.cart.ShippingFeeTipInfo;
import com.britenix.lafaso.R;
import com.britenix.lafaso.ui.activity.ActiveProductListActivity;

public class CartFreeItemView extends LinearLayout {
    private Context mContext;
    private TextView mTipIcon;
    private TextView mPmsContent;
    private TextView mBuyTipImg;
    private RelativeLayout mLayoutAll;
    /**
     * This field is read when the row is clicked, not when the listener is built, so setSupplierId
     * may be called before or after setData; if it is never called, null is passed.
     */
    private String mSupplierId;

    public CartFreeItemView(Context context) {
        super(context);
        initView(context);
    }

    public CartFreeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        mContext = context;

        inflate(context, R.layout.cart_buy_gift_pms_item, this);

        mLayoutAll = (RelativeLayout)findViewById(R.id.layout_all);
        mTipIcon = (TextView)findViewById(R.id.tip_icon);
        mPmsContent = (TextView)findViewById(R.id.pms_content_tv);
        // These lookups need layout_all and img_bug_tip inside cart_buy_gift_pms_item;
        // findViewById returns null for any id the layout lacks.
        mBuyTipImg = (TextView)findViewById(R.id.img_bug_tip);
    }

    public void setData(ShippingFeeTipInfo gifPmsInfo) {
        if (gifPmsInfo != null) {
            mTipIcon.setText(R.string.cart_pms_mianyou);
            if (gifPmsInfo.isEnough()) {
                mTipIcon.setBackgroundResource(R.drawable.pms_tip_enough);
                mPmsContent.setTextColor(getResources().getColor(R.color.a2));

                mBuyTipImg.setVisibility(GONE);
                // Clearing the listener matters when a row that was bound in the not-enough state
                // is bound again, since the old click action would otherwise stay.
                mLayoutAll.setOnClickListener(null);
                mPmsContent.setText(gifPmsInfo.tips);
            } else {
                mTipIcon.setBackgroundResource(R.drawable.pms_tip_noenough);
                mPmsContent.setTextColor(getResources().getColor(R.color.a4));

                mBuyTipImg.setVisibility(VISIBLE);
                mLayoutAll.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the supplier id and the trailing 2 carry values here; the other
                        // arguments are empty strings and 0.
                        ActiveProductListActivity.startMe(mContext, "", 0, "", mSupplierId, 2);
                    }
                });
                mPmsContent.setText(gifPmsInfo.activeTips);
            }
        }
    }

    public void setSupplierId(String supplierId) {
        mSupplierId = supplierId;
    }
}

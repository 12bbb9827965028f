/*
 * A list-row view that inflates a shared layout into itself and shows one gift promotion. setData
 * fills a tip badge and a content line from a GifPmsInfo, and picks the badge background and the
 * text colour by whether isEnough is true.
 */
package com.britenix.lafaso.cart.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.cart.model.entity.cart.GifPmsInfo;
import com.britenix.lafaso.R;

public class BuyGiftItemView extends LinearLayout {
    private Context mContext;
    private TextView mTipIcon;
    private TextView mPmsContent;

    public BuyGiftItemView(Context context) {
        super(context);
        initView(context);
    }

    public BuyGiftItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        mContext = context;

        // Inflating with this view as the root attaches the layout's children to it, so the
        // findViewById calls below can only find them after this step.
        inflate(context, R.layout.cart_buy_gift_pms_item, this);

        mTipIcon = (TextView)findViewById(R.id.tip_icon);
        mPmsContent = (TextView)findViewById(R.id.pms_content_tv);
    }

    public void setData(GifPmsInfo gifPmsInfo) {
        // A null info changes nothing, so the row keeps whatever an earlier call showed.
        if (gifPmsInfo != null) {
            mTipIcon.setText(R.string.cart_pms_maizeng);
            if (gifPmsInfo.isEnough()) {
                mTipIcon.setBackgroundResource(R.drawable.pms_tip_enough);
                mPmsContent.setTextColor(getResources().getColor(R.color.a2));
            } else {
                mTipIcon.setBackgroundResource(R.drawable.pms_tip_noenough);
                mPmsContent.setTextColor(getResources().getColor(R.color.a4));
            }
            mPmsContent.setText(gifPmsInfo.tips);
        }
    }
}

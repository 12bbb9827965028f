/*
 * Shows one promotion row from an ActiveInfo. The badge label comes from activeType, while the
 * badge background, the text colour and which of two arrow views is visible come from isEnough.
 * The whole row opens ActiveProductListActivity for that promotion. Both constructors run
 * initView, which inflates cart_pms_item and looks up the views that setData then fills.
 */
package com.britenix.lafaso.cart.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.cart.model.entity.cart.ActiveInfo;
import com.britenix.lafaso.R;
import com.britenix.lafaso.ui.activity.ActiveProductListActivity;

public class CartPmsItemView extends LinearLayout {
    private Context mContext;
    private TextView mTipIcon;
    private TextView mPmsContent;
    private TextView mNoEnoughImg;
    private ImageView mEnoughImg;
    private RelativeLayout mLayoutAll;
    String TICK_FORMAT = "<font color='%S'>%S</font>";

    public CartPmsItemView(Context context) {
        super(context);
        initView(context);
    }

    public CartPmsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        mContext = context;

        inflate(context, R.layout.cart_pms_item, this);

        mLayoutAll = (RelativeLayout)findViewById(R.id.layout_all);
        mTipIcon = (TextView)findViewById(R.id.tip_icon);
        mPmsContent = (TextView)findViewById(R.id.pms_content_tv);
        mEnoughImg = (ImageView) findViewById(R.id.enough_arrow_img);
        mNoEnoughImg = (TextView) findViewById(R.id.no_enough_arrow_img);
    }

    /**
     * activeInfo is final because the click listener keeps it and reads activeNo and brandIds only
     * at click time.
     */
    public void setData(final ActiveInfo activeInfo) {
        if (activeInfo != null) {
            if (activeInfo.isEnough()) {
                mTipIcon.setBackgroundResource(R.drawable.pms_tip_enough);
                mPmsContent.setText(activeInfo.displayTitle);
                mPmsContent.setTextColor(getResources().getColor(R.color.a2));
                mEnoughImg.setVisibility(View.VISIBLE);
                mNoEnoughImg.setVisibility(View.GONE);
            } else {
                mEnoughImg.setVisibility(View.GONE);
                mNoEnoughImg.setVisibility(View.VISIBLE);
                mTipIcon.setBackgroundResource(R.drawable.pms_tip_noenough);
                mPmsContent.setTextColor(getResources().getColor(R.color.a4));
                mPmsContent.setText(activeInfo.displayTitle);
            }
            // The null checks stop a missing activeType from throwing; any value other than "2" or
            // "3", null included, gets the cart_pms_huodong label.
            if (activeInfo.activeType != null && activeInfo.activeType.equals("2")) {
                mTipIcon.setText(R.string.cart_pms_manjian);
            } else if (activeInfo.activeType != null && activeInfo.activeType.equals("3")) {
                mTipIcon.setText(R.string.cart_pms_manzhe);
            } else {
                mTipIcon.setText(R.string.cart_pms_huodong);
            }
            // Each non-null call replaces the previous listener, so a reused row opens the
            // promotion it was last bound to.
            mLayoutAll.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActiveProductListActivity.startMe(mContext, activeInfo.activeNo, 0, activeInfo.brandIds, "", 1);
                }
            });
        }
    }

    public String getHtmlColorString(int color, String content) {
        int fontColor = getResources().getColor(color);
        // The colour goes in as the decimal text of the resolved int, and %S upper-cases both
        // arguments, so content "ab" comes out as "AB".
        return String.format(TICK_FORMAT, fontColor, content);
    }
}

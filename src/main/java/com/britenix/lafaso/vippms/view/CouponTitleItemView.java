/*
 * Section header for coupon lists. setData picks the title text and the left icon for either the
 * usable or the unusable section. The help button appears only in the unusable section, and
 * tapping it opens CouponHelpActivity.
 */
package com.britenix.lafaso.vippms.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britenix.lafaso.R;
import com.britenix.lafaso.vippms.activity.CouponHelpActivity;

public class CouponTitleItemView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private TextView mTitleTv, mBtnHelp;

    public CouponTitleItemView(Context context) {
        super(context);
        initView(context);
    }

    public CouponTitleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        mContext = context;
        inflate(context, R.layout.pms_coupon_list_title_item, this);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mBtnHelp = (TextView) findViewById(R.id.btn_help);
        // Help stays hidden until setData shows it for the unusable section.
        mBtnHelp.setVisibility(GONE);
        mBtnHelp.setOnClickListener(this);
    }

    public void setData(boolean canUse) {
        int titleResId = R.string.coupon_title_can_use;
        int leftIconResId = R.drawable.coupon_title_can_use_icon;
        if (!canUse) {
            titleResId = R.string.coupon_title_can_not_use;
            leftIconResId = R.drawable.coupon_title_can_not_use_icon;
            // Visibility is set in both branches, so a reused header never keeps the help button
            // from the other section.
            mBtnHelp.setVisibility(VISIBLE);
        } else {
            mBtnHelp.setVisibility(GONE);
        }
        mTitleTv.setText(titleResId);
        // The icon is drawn at its own size to the left of the title and replaces any earlier
        // compound drawables.
        Drawable leftIcon = getResources().getDrawable(leftIconResId);
        mTitleTv.setCompoundDrawablesWithIntrinsicBounds(leftIcon,null,null,null);
    }

    @Override
    public void onClick(View v) {
        // Only taps on the help button react; this view registers no other click source.
        if(v==mBtnHelp)CouponHelpActivity.startMe(mContext);
    }
}

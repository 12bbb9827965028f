/*
 * Builds a list row in code: a clickable RelativeLayout with 12dp side padding, a black 15sp title
 * pinned left and a grey 14sp value pinned right. Both fill the row height and are centred
 * vertically. The title comes from the hiveTitle layout attribute or from setTitle. The value is
 * set with setNotifactionValue, or styled through the TextView that getNotifactionView returns.
 */
package com.britenix.lafaso.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britenix.lafaso.R;

/**
 * 列表行：左边标题（布局属性 hiveTitle），右边一段提示值
 */
public class HiveCustomView extends RelativeLayout {
    private final TextView mTitleTv;
    private final TextView mValueTv;

    public HiveCustomView(Context context) {
        this(context, null);
    }

    public HiveCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12dp turned into pixels for the screen density, e.g. 36 px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
        setClickable(true);

        mTitleTv = new TextView(context);
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTitleTv.setTextColor(Color.BLACK);
        mTitleTv.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleLp.addRule(ALIGN_PARENT_LEFT);
        addView(mTitleTv, titleLp);

        mValueTv = new TextView(context);
        mValueTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mValueTv.setTextColor(Color.GRAY);
        mValueTv.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams valueLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        valueLp.addRule(ALIGN_PARENT_RIGHT);
        addView(mValueTv, valueLp);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HiveCustomView);
            mTitleTv.setText(a.getString(R.styleable.HiveCustomView_hiveTitle));
            // Recycling comes after the title is read, because the TypedArray must not be used
            // once it is recycled.
            a.recycle();
        }
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void setNotifactionValue(String value) {
        mValueTv.setText(value);
    }

    public TextView getNotifactionView() {
        return mValueTv;
    }
}

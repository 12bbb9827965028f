/*
 * Renders one row of the growth-value history: the remark as the source line, an optional order
 * number, the creation date and a signed point amount colored by its sign. setData fills the views
 * and may be called again with another model. Each call therefore sets or hides every field it
 * touches.
 */
package com.britenix.lafaso.pollen.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.velrara.sdk.uilib.ui.layout.BaseRelativeLayout;
import com.britenix.lafaso.R;
import com.britenix.lafaso.pollen.model.entity.MemberItemModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MemberItemView extends BaseRelativeLayout {
    
    private static final SimpleDateFormat dateFormatInstance = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private static final RelativeSizeSpan pointSizeSpanInstance = new RelativeSizeSpan(0.9f);
    
    /**
     * These are loaded from resources by the first instance's initView and then shared by all
     * rows. ORDER_PREFIX still being null marks that they have not been loaded yet.
     */
    private static String ORDER_PREFIX = null;
    private static int NEGATIVE_COLOR = 0;
    private static int POSITIVE_COLOR = 0;
    
    private TextView sourceTextView;
    private TextView orderSnTextView;
    private TextView dateTextView;
    private TextView pointTextView;
    private TextView remarkTextView;
    
    public MemberItemView(Context context) {
        this(context, null);
    }

    public MemberItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemberItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pollen_item_view;
    }

    @Override
    protected void initView(Context context) {
        if (ORDER_PREFIX == null) {
            ORDER_PREFIX = getResources().getString(R.string.pollen_item_order_sn_prefix);
            NEGATIVE_COLOR = getResources().getColor(R.color.pollen_item_point_negative);
            POSITIVE_COLOR = getResources().getColor(R.color.pollen_item_point_positive);
        }
        
        sourceTextView = (TextView) findViewById(R.id.pollen_item_source);
        orderSnTextView = (TextView) findViewById(R.id.pollen_item_sn);
        dateTextView = (TextView) findViewById(R.id.pollen_item_date);
        pointTextView = (TextView) findViewById(R.id.pollen_item_count);
        remarkTextView = (TextView) findViewById(R.id.pollen_item_remark);
    }

    @Override
    protected void initView(Context context, AttributeSet attrs) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Context context) {

    }
    
    public void setData(MemberItemModel model) {
        if (model == null) {
            return;
        }

        sourceTextView.setText(model.remark);
        // A null or empty order number hides the line. Otherwise the line is made visible again,
        // in case an earlier model hid it.
        if (model.orderSn == null || model.orderSn.isEmpty()) {
            orderSnTextView.setVisibility(View.GONE);
        } else {
            orderSnTextView.setText(ORDER_PREFIX + model.orderSn);
            orderSnTextView.setVisibility(View.VISIBLE);
        }
        // createTime is handed to Date as milliseconds since the epoch and printed as
        // year-month-day.
        dateTextView.setText(dateFormatInstance.format(new Date(model.createTime)));

        // The remark view stays INVISIBLE, so it keeps its space in the layout; the remark text
        // appears in the source view instead.
        remarkTextView.setVisibility(INVISIBLE);
        
        // Positive values get a "+" and all others a "-" before the absolute value: 20 becomes
        // "+20", -15 becomes "-15", and 0 becomes "-0" in the negative color. The shared span
        // shrinks only the first character, the sign, to 90% size.
        SpannableString pointSpan = SpannableString.valueOf((model.markValue > 0 ? "+" : "-") + Math.abs(model.markValue));
        pointSpan.setSpan(pointSizeSpanInstance, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        pointTextView.setText(pointSpan);
        pointTextView.setTextColor(model.markValue > 0 ? POSITIVE_COLOR : NEGATIVE_COLOR);
    }
}

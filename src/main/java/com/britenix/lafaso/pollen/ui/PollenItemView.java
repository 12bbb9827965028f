/*
 * Shows one points record as a list row: its source, an optional prefixed order number, the
 * creation date, a remark and a signed amount colored by direction. The first initView across all
 * instances reads the order prefix and two colors into static fields, and every later row reuses
 * them; initView then finds the five text views. setData fills those views from a PollenListItem
 * and does nothing when given null. The date formatter and the size span are static, so every row
 * shares them.
 */
package com.britenix.lafaso.pollen.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.velrara.sdk.uilib.ui.layout.BaseRelativeLayout;
import com.britenix.lafaso.R;
import com.britenix.lafaso.pollen.model.entity.PollenItemModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PollenItemView extends BaseRelativeLayout {
    /**
     * Formats to day precision only, so two records from the same day show the same date text.
     */
    private static final SimpleDateFormat dateFormatInstance = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private static final RelativeSizeSpan pointSizeSpanInstance = new RelativeSizeSpan(0.9f);

    /**
     * A null value here means the three cached resources have not been read yet, which is why
     * initView tests only this field.
     */
    private static String ORDER_PREFIX = null;
    private static int NEGATIVE_COLOR = 0;
    private static int POSITIVE_COLOR = 0;


    private TextView sourceTextView;
    private TextView orderSnTextView;
    private TextView dateTextView;
    private TextView pointTextView;
    private TextView remarkTextView;

    public PollenItemView(Context context) {
        this(context, null);
    }

    public PollenItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PollenItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pollen_item_view;
    }

    @Override
    protected void initView(Context context) {
        // Runs only for the first instance to inflate; after that the prefix and both colors stay
        // cached for all rows.
        if (ORDER_PREFIX == null) {
            ORDER_PREFIX = getResources().getString(R.string.pollen_item_order_sn_prefix);
            NEGATIVE_COLOR = getResources().getColor(R.color.a2);
            POSITIVE_COLOR = getResources().getColor(R.color.b1);
        }


        sourceTextView = (TextView)findViewById(R.id.pollen_item_source);
        orderSnTextView = (TextView)findViewById(R.id.pollen_item_sn);
        dateTextView = (TextView)findViewById(R.id.pollen_item_date);
        pointTextView = (TextView)findViewById(R.id.pollen_item_count);
        remarkTextView = (TextView)findViewById(R.id.pollen_item_remark);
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

    public void setData(final PollenItemModel.PollenListItem model) {
        if (model != null) {
            // 积分来源
            sourceTextView.setText(model.source);

            // 订单号，如果没有需要隐藏
            if (model.orderSn != null && !model.orderSn.isEmpty()) {
                // The prefix is joined directly to the number; a null or empty orderSn hides the
                // view with GONE, so the row takes no space for it.
                orderSnTextView.setText(ORDER_PREFIX + model.orderSn);
                orderSnTextView.setVisibility(View.VISIBLE);
            } else {
                orderSnTextView.setVisibility(View.GONE);
            }

            // 获取时间使用的是精确到秒的，所以要乘以1000
            dateTextView.setText(dateFormatInstance.format(new Date(model.createTime * 1000L)));
            remarkTextView.setText(model.remark);

            // 数目
            SpannableString pointSpan = SpannableString.valueOf(new StringBuilder()
                .append(model.isInCome() ? "+" : "-").append(Math.abs(model.point)).toString());
            // Covers only index 0, the sign character, so the sign draws at 90% of the digits'
            // size.
            pointSpan.setSpan(pointSizeSpanInstance, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            pointTextView.setText(pointSpan);
            // Uses the same isInCome test as the sign, so the color always matches it.
            pointTextView.setTextColor(model.isInCome() ? POSITIVE_COLOR : NEGATIVE_COLOR);
        }
    }
}

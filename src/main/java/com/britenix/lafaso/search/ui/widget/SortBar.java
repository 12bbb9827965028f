/*
 * Horizontal bar of four clickable sections on the search page: price sort, discount sort, filter
 * and brand. Their views are looked up by id once inflation ends. Each section keeps its toggle
 * state in its View tag. onClick flips that tag, repaints the price and discount icons and label
 * colours, fires an analytics event for price, discount and filter, and reports a sort kind plus
 * the new tag to the ISearcher given to setSearchKicker. updateFilterState and updateBrandState
 * repaint the filter and brand sections from outside, and resetSort returns price, discount,
 * filter and brand to their starting look.
 */
package com.britenix.lafaso.search.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.config.CpConfig;
import com.britenix.lafaso.R;
import com.britenix.lafaso.search.listener.ISearcher;
import com.britenix.lafaso.search.model.entity.SearchBrandModel;

import java.util.ArrayList;

/**
 * 搜索页面排序条
 */
public class SortBar extends LinearLayout implements View.OnClickListener {

    /**
     * The four section roots; each holds its own icon and label children and carries an Integer
     * tag that onClick reads as its current state.
     */
    private View mPriceBtn, mDiscountBtn, mFilterBtn, mBrandBtn;
    private TextView mBrandTV;
    /**
     * Receiver of sort clicks; while null, clicks only change the bar's own look.
     */
    private ISearcher mKicker;
    /**
     * Indexed by a price or discount tag after toggling: 0 picks the ascending icon and 1 the
     * descending one.
     */
    private int[] mSortIcon = new int[]{
            R.drawable.search_updown_asc, R.drawable.search_updown_desc
    };

    public SortBar(Context context) {
        super(context);
    }

    public SortBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SortBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation finishes, so the bar must be inflated from a layout
        // holding these ids; a bar built in code keeps every field null.
        mPriceBtn = findViewById(R.id.club_sort_price);
        mDiscountBtn = findViewById(R.id.club_sort_discount);
        mFilterBtn = findViewById(R.id.club_sort_filter);
        mBrandBtn = findViewById(R.id.club_sort_brand);
        mBrandTV = (TextView) findViewById(R.id.text_products_brand);

        mBrandBtn.setOnClickListener(this);
        mPriceBtn.setOnClickListener(this);
        mDiscountBtn.setOnClickListener(this);
        mFilterBtn.setOnClickListener(this);

        // -1 marks price and discount as never chosen so onClick can pick their first direction;
        // filter and brand start at 0, meaning off.
        mPriceBtn.setTag(-1);
        mDiscountBtn.setTag(-1);
        mFilterBtn.setTag(0);
        mBrandBtn.setTag(0);
    }

    public void setSearchKicker(ISearcher kicker) {
        mKicker = kicker;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Read as an Integer, so every clickable section needs a tag from onFinishInflate or
        // resetSort before its first click.
        int tag = (Integer) v.getTag();
        // Worked: a first tap on discount maps -1 to 1 (descending icon) and a first tap on price
        // maps -1 to 0 (ascending icon); later taps flip between 0 and 1 with XOR, e.g. 1 ^ 1 = 0.
        if (tag == -1) {
            tag = (id == R.id.club_sort_discount) ? 1 : 0;
        } else {
            tag = tag ^ 1;
        }

        // Sort kind sent to the listener: 0 price, 1 discount, 2 filter, 3 brand.
        int sort = 0;
        if (id == R.id.club_sort_price) {
            sort = 0;
            // 埋点
            if (tag == 1) {
                // Analytics: sequence_id 1 marks price, and sequence_type is 1 for tag 1 and 2 for
                // tag 0.
                CpEvent.trig(CpConfig.event_prefix + "sequence", "{\"sequence_id\":\"1\",\"sequence_type\":\"1\"}");
            } else {
                CpEvent.trig(CpConfig.event_prefix + "sequence", "{\"sequence_id\":\"1\",\"sequence_type\":\"2\"}");
            }

            // 选中价格上升 或 下降
            ImageView im = (ImageView) mPriceBtn.findViewById(R.id.img_sort_price);
            im.setImageResource(mSortIcon[tag]);
            TextView tv = (TextView) mPriceBtn.findViewById(R.id.text_sort_price);
            tv.setTextColor(getResources().getColor(R.color.txt_tag_select_color));

            // 选中折扣恢复默认
            im = (ImageView) mDiscountBtn.findViewById(R.id.img_sort_discount);
            im.setImageResource(R.drawable.search_updown_default);
            tv = (TextView) mDiscountBtn.findViewById(R.id.text_sort_discount);
            tv.setTextColor(getResources().getColor(R.color.search_label_txt_color));
        } else if (id == R.id.club_sort_discount) {
            sort = 1;
            // 埋点
            if (tag == 1) {
                // Same event as for price, with sequence_id 2 marking discount.
                CpEvent.trig(CpConfig.event_prefix + "sequence", "{\"sequence_id\":\"2\",\"sequence_type\":\"1\"}");
            } else {
                CpEvent.trig(CpConfig.event_prefix + "sequence", "{\"sequence_id\":\"2\",\"sequence_type\":\"2\"}");
            }

            // 选中折扣上升 或 下降
            ImageView im = (ImageView) mDiscountBtn.findViewById(R.id.img_sort_discount);
            im.setImageResource(mSortIcon[tag]);
            TextView tv = (TextView) mDiscountBtn.findViewById(R.id.text_sort_discount);
            tv.setTextColor(getResources().getColor(R.color.txt_tag_select_color));

            // 选中价格恢复默认
            im = (ImageView) mPriceBtn.findViewById(R.id.img_sort_price);
            im.setImageResource(R.drawable.search_updown_default);
            tv = (TextView) mPriceBtn.findViewById(R.id.text_sort_price);
            tv.setTextColor(getResources().getColor(R.color.search_label_txt_color));
        } else if (id == R.id.club_sort_filter) {// 筛选
            sort = 2;
            // The filter event fires only when the toggle turns on (tag 1), not when it turns off.
            if (tag == 1) {
                CpEvent.trig(CpConfig.event_prefix + "select");
            }
        } else if (id == R.id.club_sort_brand) {//品牌
            // Brand only toggles its tag and notifies; its look is changed through
            // updateBrandState.
            sort = 3;
        }

        invalidate();
        // 更新 tag
        v.setTag(tag);
        if (mKicker != null) {
            // The listener gets the sort kind and the tag after toggling, always 0 or 1.
            mKicker.onSortClick(sort, tag);
        }

    }

    /**
     * 更新筛选状态
     */
    public void updateFilterState(boolean isFilter) {
        // Only the look changes here; the filter tag that onClick toggles is not touched.
        ImageView img = (ImageView) mFilterBtn.findViewById(R.id.img_products_filter);
        if (isFilter) {
            TextView tv = (TextView) mFilterBtn.findViewById(R.id.text_products_filter);
            tv.setTextColor(getResources().getColor(R.color.txt_tag_select_color));
            img.setImageResource(R.drawable.ic_filter_focus);
        } else {
            img.setImageResource(R.drawable.ic_filter_default);
            TextView tv = (TextView) mFilterBtn.findViewById(R.id.text_products_filter);
            tv.setTextColor(getResources().getColor(R.color.search_label_txt_color));
        }
    }

    /**
     * 更新品牌状态
     */
    public void updateBrandState(boolean isSelectd, ArrayList<SearchBrandModel> brandModels) {
        // Unselected shows the default brand title; selected with one brand shows that brand's
        // store name, and with two or more fills the count into the format string, e.g. 3.
        ImageView img = (ImageView) mBrandBtn.findViewById(R.id.img_products_brand);
        if (isSelectd) {
            mBrandTV.setTextColor(getResources().getColor(R.color.txt_tag_select_color));
            img.setImageResource(R.drawable.ic_filter_brand_selected);
            // A null and an empty list both fall back to the default title, even while selected.
            if (brandModels == null || brandModels.isEmpty()) {
                mBrandTV.setText(getContext().getString(R.string.fav_title_brand));
            } else {
                if (brandModels.size() > 1) {
                    mBrandTV.setText(String.format(getContext().getString(R.string.search_sort_brand_select), brandModels.size()));
                } else {
                    mBrandTV.setText(brandModels.get(0).getBrandStoreName());
                }
            }
        } else {
            img.setImageResource(R.drawable.ic_filter_brand_normal);
            mBrandTV.setTextColor(getResources().getColor(R.color.search_label_txt_color));
            mBrandTV.setText(getContext().getString(R.string.fav_title_brand));
        }
    }

    public void resetSort() {
        // Restoring the starting tags makes the next price or discount tap choose its first
        // direction again.
        mPriceBtn.setTag(-1);
        mDiscountBtn.setTag(-1);
        mFilterBtn.setTag(0);
        // 默认折扣
        ImageView im = (ImageView) mDiscountBtn.findViewById(R.id.img_sort_discount);
        im.setImageResource(R.drawable.search_updown_default);
        // 默认价格
        im = (ImageView) mPriceBtn.findViewById(R.id.img_sort_price);
        im.setImageResource(R.drawable.search_updown_default);
        im = (ImageView) mFilterBtn.findViewById(R.id.img_products_filter);
        im.setImageResource(R.drawable.ic_filter_default);
        TextView tv = (TextView) mPriceBtn.findViewById(R.id.text_sort_price);
        tv.setTextColor(getResources().getColor(R.color.search_label_txt_color));
        tv = (TextView) mDiscountBtn.findViewById(R.id.text_sort_discount);
        tv.setTextColor(getResources().getColor(R.color.search_label_txt_color));
        //重置筛选
        updateFilterState(false);
        //重置品牌筛选
        updateBrandState(false, null);
    }

}

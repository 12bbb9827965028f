/*
 * Lays out hot search keywords as a grid of equal-width text chips, COLOUM per row, and starts a
 * search for a chip's keyword when it is tapped. setData copies the list and builds one TextView
 * per keyword, putting off the build until the first layout if the widget has no width yet.
 * onLayout works out the chip width from the current width and places chips left to right,
 * wrapping after every COLOUM items, while onMeasure reports a height of one or two rows.
 */
package com.britenix.lafaso.search.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britenix.lafaso.R;
import com.britenix.lafaso.search.listener.ISearcher;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HotWidget extends LinearLayout implements View.OnClickListener {

    /**
     * Chips per row, read from the styled attribute at index 5 and defaulting to 3.
     */
    private int COLOUM = 3;
    private static final int MAX_ROW = 2;
    private Drawable mItemBg;
    private int mItemTxtColor;
    private int mPaddingH;
    private int mPaddingV;
    private int mItemWidth;
    private int mItemHeight;
    private float mItemTxtSize;
    private CopyOnWriteArrayList<String> mData;
    /**
     * Set when chips were requested before the widget had a width, so that onLayout builds them
     * once a width exists.
     */
    private boolean mNeedInitChild;
    private ISearcher mListener;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public HotWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttr(attrs);
    }

    public HotWidget(Context context) {
        this(context, null);
    }

    public HotWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttr(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HotWidget);
            if (a != null) {
                // If the attribute set gives no drawable, the default hot-keyword background is
                // used; without attrs these fields keep their default values and COLOUM stays 3.
                mItemBg = a.getDrawable(0);
                if (mItemBg == null) {
                    mItemBg = getResources().getDrawable(R.drawable.search_hot_txt_bg);
                }
                mItemTxtColor = a.getColor(1, getResources().getColor(R.color.red));
                mItemTxtSize = a.getDimensionPixelSize(2, getResources().getDimensionPixelSize(R.dimen.search_frame_label_txt_szie));
                mItemHeight = a.getDimensionPixelSize(4, getResources().getDimensionPixelSize(R.dimen.hot_key_text_height));
                COLOUM = a.getInt(5, 3);
                a.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            // Each chip is measured at exactly the size in its layout params, which initChildView
            // sets from mItemWidth and mItemHeight.
            view.measure(MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY));
            childHeight = params.height;
        }
        // Rows are rounded up and then reduced to 1 or 2: e.g. 7 chips at 3 per row give 3 rows,
        // capped to 2, while 0 to 3 chips give 1 row. Chips past the second row are still laid out
        // below the measured height.
        int row = childCount / COLOUM + (childCount % COLOUM == 0 ? 0 : 1);
        if (row >= MAX_ROW) {
            row = MAX_ROW;
        } else if (row == MAX_ROW && getChildCount() % COLOUM != 0) {
            row = MAX_ROW;
        } else {
            row = 1;
        }
        // The height uses the last chip's height, and each row adds the vertical gap, including
        // the last row.
        int height = (mPaddingV + childHeight) * row;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mPaddingH = getResources().getDimensionPixelSize(R.dimen.hot_key_padding_h);
        mPaddingV = getResources().getDimensionPixelSize(R.dimen.hot_key_padding_v);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        initChildWidth();
        if (mNeedInitChild) {
            initChildView();
            mNeedInitChild = false;
        }
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            int height = view.getMeasuredHeight();
            view.layout(left, top, left + mItemWidth, top + height);
            left += mPaddingH + mItemWidth;
            if ((i + 1) % COLOUM == 0) {
                left = 0;
                top += mPaddingV + height;
            }
        }
    }

    private void initChildWidth() {
        if (getWidth() > 0) {
            // The gaps between columns are subtracted first: width 300, mPaddingH 10 and 3 columns
            // give (300 - 20) / 3 = 93.
            mItemWidth = (getWidth() - mPaddingH * (COLOUM - 1)) / COLOUM;
        }
    }

    private void initChildView() {
        if (mData != null) {
            // Building waits for a non-zero width because chip widths come from mItemWidth;
            // onLayout retries through mNeedInitChild.
            if (getWidth() == 0) {
                mNeedInitChild = true;
                return;
            }
            List<String> data = mData;
            int paddingLH = getResources().getDimensionPixelSize(R.dimen.hot_key_word_padding);
            // Existing chips are removed first, so repeated setData calls do not add duplicates.
            removeAllViews();
            for (int i = 0; i < data.size(); i++) {
                String s = data.get(i);
                TextView textView = new TextView(getContext());
                textView.setSingleLine();
                textView.setEllipsize(TextUtils.TruncateAt.END);
                // The keyword is stored as the tag, and onClick reads it back to start the search.
                textView.setTag(s);
                textView.setText(s);
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(paddingLH, 0, paddingLH, 0);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mItemWidth, mItemHeight);
                textView.setBackgroundDrawable(mItemBg);
                textView.setTextColor(mItemTxtColor);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mItemTxtSize);
                textView.setOnClickListener(this);
                addView(textView, params);
            }
            requestLayout();
        }
    }

    public void setData(List<String> data) {
        // A null list keeps the previous keywords, and the chips are rebuilt from them.
        if (data != null) {
            mData = new CopyOnWriteArrayList<>(data);
        }
        initChildView();
        // The parent is asked to lay out again because this widget's measured height changes with
        // the row count.
        getParent().requestLayout();
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Taps do nothing until a searcher is set, and the keyword is passed both as the search
        // key and as the last argument.
        if (tag != null && tag instanceof String && mListener != null) {
            String key = (String) tag;
            mListener.fireSearch(key, ISearcher.SearchSource.SEARCH_HOTWORD, key);
        }
    }

    public void setSearcher(ISearcher lisener) {
        mListener = lisener;
    }

}

/*
 * Lays out hot search words as a grid of equal-width single-line TextViews, COLOUM per row, and
 * fires a search through the attached ISearcher when a word is tapped. Styling comes from XML
 * attributes, with resource defaults. setData copies the words and builds the children, but
 * building waits until the widget has a width, because each cell's width is derived from it.
 * onLayout computes the cell width, builds any deferred children, then places them row by row,
 * while onMeasure caps the reported height at MAX_ROW rows.
 */
package com.jalsalia.search.ui.widget;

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

import com.jalsalia.search.R;
import com.jalsalia.search.listener.ISearcher;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HotWidget extends LinearLayout implements View.OnClickListener {

    /**
     * The column count, 3 unless the colomn attribute overrides it. It is used as a divisor in
     * measure and layout, so it must stay above zero.
     */
    private int COLOUM = 3;
    private int mPaddingH, mPaddingV, mItemWidth, mItemHeight;
    private float mItemTxtSize;
    private int mItemTxtColor;
    private Drawable mItemBg;
    private static final int MAX_ROW = 2;
    private boolean mNeedInitChild;
    private ISearcher mListener;
    private CopyOnWriteArrayList<String> mData;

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

    /**
     * Without attrs, the background, colour, text size and item height keep their Java defaults of
     * null, 0, 0 and 0.
     */
    private void initAttr(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.HotWidget);
        if (typedArray != null) {
            mItemBg = typedArray.getDrawable(R.styleable.HotWidget_itemBg);
            if (mItemBg == null) {
                mItemBg = getResources().getDrawable(R.drawable.search_hot_txt_bg);
            }
            mItemTxtColor = typedArray.getColor(R.styleable.HotWidget_itemTxtColor,
                    getResources().getColor(R.color.red));
            mItemTxtSize = typedArray.getDimensionPixelSize(R.styleable.HotWidget_itemTxtSize,
                    getResources().getDimensionPixelSize(R.dimen.search_frame_label_txt_szie));
            mItemHeight = typedArray.getDimensionPixelSize(R.styleable.HotWidget_itemHeiht,
                    getResources().getDimensionPixelSize(R.dimen.hot_key_text_height));
            COLOUM = typedArray.getInt(R.styleable.HotWidget_colomn, 3);
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = 0;
        int childCount = getChildCount();
        View child;
        for (int i = 0; i < childCount; i++) {
            child = getChildAt(i);
            LinearLayout.LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.measure(
                    MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
            heightSize = lp.height;
        }
        // 最多显示 MAX_ROW 行
        int rows = childCount / COLOUM + (childCount % COLOUM == 0 ? 0 : 1);
        // Rows are childCount divided by COLOUM, rounded up, then clamped: 2 or more become
        // MAX_ROW and fewer become 1. Example with 3 columns: 7 words give 3 rows, reported as 2.
        // 0 words still reserve one row of height mPaddingV, because the last child height stays
        // 0.
        if (rows >= MAX_ROW) {
            rows = MAX_ROW;
        } else if (rows == MAX_ROW && getChildCount() % COLOUM != 0) {
            rows = MAX_ROW;
        } else {
            rows = MAX_ROW - 1;
        }
        heightSize = (heightSize + mPaddingV) * rows;
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The gaps are read only here, so they stay zero for a widget that was not inflated from
        // XML.
        mPaddingH = getResources().getDimensionPixelSize(R.dimen.hot_key_padding_h);
        mPaddingV = getResources().getDimensionPixelSize(R.dimen.hot_key_padding_v);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The cell width is recomputed on every layout. Children created earlier keep the width
        // they were built with in their layout params, which onMeasure uses.
        initChildWidth();
        if (mNeedInitChild) {
            initChildView();
            mNeedInitChild = false;
        }
        int paddingLeft = 0, paddingTop = 0;
        View child;
        // Children are placed left to right with mPaddingH gaps, wrapping after every COLOUM-th
        // child. Children beyond MAX_ROW rows are still placed, below the measured height.
        for (int i = 0; i < getChildCount(); i++) {
            child = getChildAt(i);
            int childHeight = child.getMeasuredHeight();
            child.layout(paddingLeft, paddingTop, paddingLeft + mItemWidth,
                    paddingTop + childHeight);
            paddingLeft += mItemWidth + mPaddingH;
            if ((i + 1) % COLOUM == 0) {
                paddingLeft = 0;
                paddingTop += childHeight + mPaddingV;
            }
        }
    }

    private void initChildWidth() {
        int width = getWidth();
        if (width > 0) {
            // Example: a width of 330 px, mPaddingH of 15 px and 3 columns give (330 - 30) / 3 =
            // 100 px per cell. Integer division drops any remainder.
            mItemWidth = (width - mPaddingH * (COLOUM - 1)) / COLOUM;
        }
    }

    private void initChildView() {
        if (mData == null) {
            return;
        }
        // 宽度未确定时，延迟到 onLayout 中再创建子视图
        if (getWidth() == 0) {
            mNeedInitChild = true;
            return;
        }
        List<String> ls = mData;
        TextView txt;
        int paddingH = getResources().getDimensionPixelSize(R.dimen.hot_key_word_padding);
        ViewGroup.LayoutParams lp;
        String hotWord;
        // Rebuilds from scratch on each call, so a later setData replaces the words instead of
        // appending them. Each TextView carries its word as a tag for onClick.
        removeAllViews();
        for (int i = 0; i < ls.size(); i++) {
            hotWord = ls.get(i);
            txt = new TextView(getContext());
            txt.setSingleLine();
            txt.setEllipsize(TextUtils.TruncateAt.END);
            txt.setTag(hotWord);
            txt.setText(hotWord);
            txt.setGravity(Gravity.CENTER);
            txt.setPadding(paddingH, 0, paddingH, 0);
            lp = new ViewGroup.LayoutParams(mItemWidth, mItemHeight);
            txt.setBackgroundDrawable(mItemBg);
            txt.setTextColor(mItemTxtColor);
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mItemTxtSize);
            txt.setOnClickListener(this);
            addView(txt, lp);
        }
        this.requestLayout();
    }

    public void setData(List<String> data) {
        if (data != null) {
            // Passing null keeps the previous words and just rebuilds from them.
            mData = new CopyOnWriteArrayList<String>(data);
        }
        initChildView();
        // The parent lays out again because the number of rows, and so this widget's height, may
        // have changed.
        getParent().requestLayout();
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Only the generated TextViews carry String tags. A tap sends that word as both the query
        // and the last argument, with the SEARCH_HOTWORD source. Nothing happens if no searcher is
        // set.
        if (tag != null && tag instanceof String && mListener != null) {
            String hotWord = (String) tag;
            mListener.fireSearch(hotWord, ISearcher.SearchSource.SEARCH_HOTWORD,
                    hotWord);
        }
    }

    public void setSearcher(ISearcher l) {
        this.mListener = l;
    }
}

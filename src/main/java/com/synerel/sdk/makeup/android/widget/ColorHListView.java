/*
 * Horizontal scrolling row that shows every view from a ListAdapter inside one LinearLayout,
 * without recycling off-screen items. A DataSetObserver on the current adapter calls
 * updateChildren on each change. updateChildren reuses existing children as convert views, trims
 * or appends children to match the adapter count, and reattaches click handlers that report to
 * OnItemClickListener.
 */
package com.synerel.sdk.makeup.android.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.synerel.sdk.makeup.lipstick.R;

/**
 * 口红颜色列表
 */
public class ColorHListView extends HorizontalScrollView {
    
    private LinearLayout mContainer;
    private ListAdapter mAdapter;
    private DataSetObserver mDataSetObserver = new DataSetObserver() {
        public void onChanged() {
            updateChildren();
        }
        public void onInvalidated() {
            updateChildren();
        }
    };
    
    private OnItemClickListener mOnItemClickListener;
    
    public ColorHListView(Context context) {
        this(context, null);
    }
    public ColorHListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public ColorHListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    private void init() {
        setHorizontalFadingEdgeEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        mContainer = new LinearLayout(getContext());
        addView(mContainer, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        int padding = getResources().getDimensionPixelSize(R.dimen.vs_sdk_lip_color_list_spacing);
        // Bottom padding is left at 0; only the left, top and right edges get the list spacing.
        mContainer.setPadding(padding, padding, padding, 0);
    }
    
    public void setAdapter(ListAdapter adapter) {
        // Removes the old adapter's observer, so its later changes no longer rebuild this list.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
            mAdapter = null;
        }
        if (adapter != null) {
            mAdapter = adapter;
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        updateChildren();
    }
    
    public ListAdapter getAdapter() {
        return mAdapter;
    }
    
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
    
    private void updateChildren() {
        int oldCount = mContainer.getChildCount();
        int count = 0;
        if (mAdapter != null) {
            // A null adapter counts as zero items, so every child is removed.
            count = Math.max(0, mAdapter.getCount());
        }
        if (oldCount > count) {
            // Example: 5 children and 3 items removes the children at indexes 3 and 4, then
            // rebinds 0 to 2. With 2 children and 4 items, it rebinds 0 and 1 and creates 2 and 3.
            mContainer.removeViews(count, oldCount - count);
            oldCount = count;
        }
        for (int i = 0; i < oldCount; ++i) {
            View child = mContainer.getChildAt(i);
            buildChild(i, child);
        }
        for (int i = oldCount; i < count; ++i) {
            buildChild(i, null);
        }
        requestLayout();
        invalidate();
    }

    private View buildChild(final int position, View convertView) {
        View result = null;
        if (mAdapter != null) {
            result = mAdapter.getView(position, convertView, mContainer);
            // Only newly created views are added, because a view passed as convertView is already
            // a child.
            if (convertView == null) {
                mContainer.addView(result);
            }
            View item = result;
            // The listener is replaced on every rebuild and reads the listener and item id at
            // click time, so later setOnItemClickListener calls apply to existing items.
            result.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(item, position, mAdapter.getItemId(position));
                    }
                }
            });
        }
        return result;
    }
    
    public static interface OnItemClickListener {
        void onItemClick(View view, int position, long id);
    }

}

/*
 * A StickyListHeadersAdapter passed to setAdapter is wrapped in WrapperAdapter, whose rows are
 * WrapperViews carrying the group header only where startsGroup is true, followed by the
 * delegate's item. After the children are drawn, dispatchDraw draws one more header for the first
 * visible adapter position over the top edge, and the next group's first row pushes it up as it
 * arrives. Any other adapter passes through unchanged, and then nothing is pinned.
 */
package com.britenix.lafaso.ui.widget.stickyheaderlist;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that shows the header of a StickyListHeadersAdapter above the first row of each group
 * and keeps the header of the group on top pinned to the top edge. Rows keep the adapter's
 * positions, so clicks and selections index the adapter directly.
 */
public class StickyListHeadersListView extends ListView {

	private boolean mAreHeadersSticky = true;
	private boolean mDrawingListUnderStickyHeader = true;
	private StickyListHeadersAdapter mStickyAdapter;
	private View mStickyHeader;

	public StickyListHeadersListView(Context context) {
		super(context);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAreHeadersSticky(boolean areHeadersSticky) {
		mAreHeadersSticky = areHeadersSticky;
		invalidate();
	}

	public void setDrawingListUnderStickyHeader(boolean drawingListUnderStickyHeader) {
		mDrawingListUnderStickyHeader = drawingListUnderStickyHeader;
		invalidate();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (adapter instanceof StickyListHeadersAdapter) {
			mStickyAdapter = (StickyListHeadersAdapter) adapter;
			// Drops the pinned header so a view built by the previous adapter is not handed to the
			// new one as convertView.
			mStickyHeader = null;
			super.setAdapter(new WrapperAdapter(mStickyAdapter));
		} else {
			mStickyAdapter = null;
			super.setAdapter(adapter);
		}
	}

	private boolean startsGroup(int position) {
		// Needs mStickyAdapter set. Groups are runs of equal header ids, so rows with ids 5, 5, 7
		// start groups at positions 0 and 2.
		return position == 0 || mStickyAdapter.getHeaderId(position) != mStickyAdapter.getHeaderId(position - 1);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (!mAreHeadersSticky || mStickyAdapter == null || getChildCount() == 0) {
			return;
		}
		// Positions taken by list header views come first, so no header is pinned when one of them
		// or a footer is topmost.
		int first = getFirstVisiblePosition() - getHeaderViewsCount();
		if (first < 0 || first >= mStickyAdapter.getCount()) {
			return;
		}
		// The last pinned header goes back in as convertView, so one view is reused from frame to
		// frame.
		mStickyHeader = mStickyAdapter.getHeaderView(first, mStickyHeader, this);
		if (mStickyHeader.getLayoutParams() == null) {
			mStickyHeader.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// The header gets exactly the list's inner width and whatever height it asks for.
		mStickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int headerHeight = mStickyHeader.getMeasuredHeight();
		mStickyHeader.layout(0, 0, width, headerHeight);
		int offset = 0;
		// The next group's header pushes the pinned one up as it arrives.
		if (first + 1 < mStickyAdapter.getCount() && startsGroup(first + 1) && getChildCount() > 1) {
			int nextTop = getChildAt(1).getTop();
			if (nextTop < headerHeight) {
				// A 40 px header with the next row's top at 25 gives an offset of -15, which draws
				// the header 15 px higher.
				offset = nextTop - headerHeight;
			}
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
		if (!mDrawingListUnderStickyHeader) {
			canvas.clipRect(0, 0, width, headerHeight);
		}
		mStickyHeader.draw(canvas);
		canvas.restore();
	}

	/** A row: the group's header (first row of a group only) above the adapter's own view. */
	private static class WrapperView extends LinearLayout {
		View header;
		View item;

		WrapperView(Context context) {
			super(context);
			setOrientation(VERTICAL);
		}

		void update(View newItem, View newHeader) {
			removeAllViews();
			if (newHeader != null) {
				// addView fails for a view that still has a parent, so a recycled header or item
				// is taken out of its old row first.
				detach(newHeader);
				addView(newHeader);
				// header is kept even on rows that get none, so the view can be offered back to
				// the delegate when the wrapper is reused for a group's first row.
				header = newHeader;
			}
			detach(newItem);
			addView(newItem);
			item = newItem;
		}

		private static void detach(View v) {
			if (v.getParent() instanceof ViewGroup) {
				((ViewGroup) v.getParent()).removeView(v);
			}
		}
	}

	private class WrapperAdapter implements ListAdapter {
		private final StickyListHeadersAdapter mDelegate;

		WrapperAdapter(StickyListHeadersAdapter delegate) {
			mDelegate = delegate;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			WrapperView wrapper = convertView instanceof WrapperView ? (WrapperView) convertView : new WrapperView(getContext());
			// View types come from the delegate, so a recycled wrapper's item is of the type the
			// delegate expects as convertView.
			View item = mDelegate.getView(position, wrapper.item, wrapper);
			View header = startsGroup(position) ? mDelegate.getHeaderView(position, wrapper.header, wrapper) : null;
			wrapper.update(item, header);
			return wrapper;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mDelegate.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mDelegate.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers are registered on the delegate, so its notifyDataSetChanged reaches the
			// list directly.
			mDelegate.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mDelegate.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mDelegate.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mDelegate.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mDelegate.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mDelegate.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mDelegate.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mDelegate.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mDelegate.isEmpty();
		}
	}
}

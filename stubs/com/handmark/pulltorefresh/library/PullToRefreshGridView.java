// Stand-in for the PullToRefresh widget library (com.handmark.pulltorefresh.library, the modified
// copy the project used, with autoLoadingMore and setShowTopLineListener): a grid that refreshes
// when pulled down at its top and loads more when pulled up at its end.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.pelneria.mobile.commons.lfwidget.LFStretchableListView;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> implements AbsListView.OnScrollListener {
	/** The back-to-top line shows from this row on. */
	private static final int TOP_LINE_FROM_ITEM = 10;

	private AbsListView.OnScrollListener mScrollListener;
	private LFStretchableListView.ShowTopLineListener mTopLineListener;
	private boolean mTopLineShown = false;

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView grid = new GridView(context, attrs);
		grid.setOnScrollListener(this);
		return grid;
	}

	@Override
	protected boolean isReadyForPullStart() {
		GridView grid = getRefreshableView();
		return grid.getChildCount() == 0 || (grid.getFirstVisiblePosition() == 0 && grid.getChildAt(0).getTop() >= 0);
	}

	@Override
	protected boolean isReadyForPullEnd() {
		GridView grid = getRefreshableView();
		int count = grid.getCount();
		return count == 0 || grid.getLastVisiblePosition() >= count - 1;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mScrollListener = listener;
	}

	public void setShowTopLineListener(LFStretchableListView.ShowTopLineListener listener) {
		mTopLineListener = listener;
	}

	/** Loads the next page now, as a pull up at the end would, when the mode allows it. */
	public void autoLoadingMore() {
		if ((getMode() == Mode.PULL_FROM_END || getMode() == Mode.BOTH) && !isRefreshing()) {
			callRefreshListener(false);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		if (mTopLineListener != null) {
			boolean show = firstVisibleItem >= TOP_LINE_FROM_ITEM;
			if (show != mTopLineShown) {
				mTopLineShown = show;
				if (show) {
					mTopLineListener.showTopLine();
				} else {
					mTopLineListener.hideTopLine();
				}
			}
		}
	}
}

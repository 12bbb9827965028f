/*
 * Extends ListView with a footer TextView that shows a paging hint and cannot be selected. The
 * footer asks the IXListViewListener for more rows when it is tapped or when scrolling stops at
 * the end of the list. The list is its own scroll listener and forwards each event to any listener
 * set through setOnScrollListener; it also tracks the first visible row to drive the
 * ITitleAnimListener. Paging is off until setPullLoadEnable(true). After each onLoadMore the
 * caller must call stopLoadMore, setLoadComplete or setPullLoadEnable(false) before another
 * request can start.
 */
package com.britenix.lafaso.search.ui.widget.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.Utils;
import com.britenix.lafaso.R;

/**
 * The search lists: a ListView with a footer that asks the listener for the next page when the
 * last row comes into view, and that tells the title bar to slide out or in as the list scrolls.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	private IXListViewListener mListViewListener;
	private ITitleAnimListener mTitleListener;
	private OnScrollListener mScrollListener;
	private TextView mFooterView;
	private boolean mEnablePullLoad;
	private boolean mEnablePullRefresh;
	private boolean mPullLoading;
	private boolean mFooterAdded;
	/**
	 * The first visible row from the previous onScroll call, starting at 0; the next call compares
	 * against it to tell the scroll direction.
	 */
	private int mLastFirstItem;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Registers through super because the overridden setOnScrollListener only stores an
		// outside listener; storing this would make the forwarding calls below call themselves.
		super.setOnScrollListener(this);
		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		int padding = Utils.dip2px(context, 12);
		mFooterView.setPadding(padding, padding, padding, padding);
		mFooterView.setText(R.string.xlistview_footer_hint_normal);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added only once, before the first adapter is set, so setting a new adapter
		// never adds a second footer.
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			mFooterView.setVisibility(View.VISIBLE);
			mFooterView.setText(R.string.xlistview_footer_hint_normal);
		} else {
			// Turning paging off also clears the in-flight flag, so a later
			// setPullLoadEnable(true) can request again.
			mPullLoading = false;
			mFooterView.setVisibility(View.GONE);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	/** All pages are in: the footer says so and asks for nothing more. */
	public void setLoadComplete() {
		// Taps and idle scrolls at the end now start nothing until setPullLoadEnable(true).
		mEnablePullLoad = false;
		mPullLoading = false;
		mFooterView.setVisibility(View.VISIBLE);
		mFooterView.setText(R.string.xlistview_footer_hint_over);
	}

	public void setFooterHintTextAndShow(String text) {
		mFooterView.setVisibility(View.VISIBLE);
		mFooterView.setText(text);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void setmTitleListener(ITitleAnimListener l) {
		mTitleListener = l;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	private void startLoadMore() {
		// Nothing starts while paging is off, while a load is in flight, or with no listener set.
		if (mEnablePullLoad && !mPullLoading && mListViewListener != null) {
			mPullLoading = true;
			mFooterView.setText(R.string.xlistview_footer_loading);
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
		// getCount includes the footer. With 20 rows plus the footer the count is 21, so a load
		// starts once position 20, the footer, is visible and scrolling has stopped.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// An unchanged first row means no animation. A larger first row means the list moved down,
		// so the title slides out; a smaller one slides it back in.
		if (mTitleListener != null && firstVisibleItem != mLastFirstItem) {
			if (firstVisibleItem > mLastFirstItem) {
				mTitleListener.startPushOutAnim();
			} else {
				mTitleListener.startPullInAnim();
			}
		}
		// Updated even without a title listener, so a listener set later compares against the
		// current row.
		mLastFirstItem = firstVisibleItem;
	}
}

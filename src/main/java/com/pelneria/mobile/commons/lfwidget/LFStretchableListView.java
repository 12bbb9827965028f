/*
 * A ListView that draws its own pull-to-refresh hint and hosts a load-more footer. onTouchEvent
 * tracks the drag while the first row is at the top, keeps half of it in mPull along with the hint
 * text, and dispatchDraw paints the hint in that gap and shifts the rows down by mPull. Releasing
 * past REFRESH_DISTANCE sets mRefreshing and calls onRefresh, and the gap stays until the owner
 * calls stopRefresh. Loading more goes through startLoadMore (footer tap, or reaching the end in
 * last-visible mode) and stays blocked until stopLoadMore. The list is its own scroll listener and
 * forwards each event to the listener given to setOnScrollListener.
 */
package com.pelneria.mobile.commons.lfwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.britenix.lafaso.R;

/**
 * The old generation's list: pull the first row down to refresh, reach the end (or tap the footer)
 * to load more. It tells its listener which way the user scrolls and when the back-to-top line
 * should show.
 */
public class LFStretchableListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh(View view);

		void more(View view);

		void toUp(View view);

		void toDown(View view);
	}

	/**
	 * Called on every onScroll, with no row check.
	 */
	public interface IXListViewScrollListener {
		void showOrHindeTopLine();
	}

	/**
	 * Called only when the first visible row crosses TOP_LINE_FROM_ROW, not on every scroll.
	 */
	public interface ShowTopLineListener {
		void showTopLine();

		void hideTopLine();
	}

	/** Pulled further than this (px), a release refreshes. */
	private static final int REFRESH_DISTANCE = 120;
	/** The back-to-top line shows from this row on. */
	private static final int TOP_LINE_FROM_ROW = 10;

	/** When the list was last refreshed (ms); -1 never. The header shows it. */
	public long lastUpdateTime = -1;
	/** Whether the footer draws its line above the text. */
	public boolean isShowBottonLine = true;

	/** The pull hint, drawn in the gap the pull opens above the first row (no header row). */
	private final Paint mHintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * One or two lines joined by a newline; dispatchDraw splits it into lines.
	 */
	private String mHint = "";
	/**
	 * Height of the pull gap in px; 0 or less draws the list normally.
	 */
	private int mPull = 0;
	private final LinearLayout mFooter;
	private final TextView mFooterText;
	private final View mFooterLine;
	private IXListViewListener mListener;
	private IXListViewScrollListener mScrollListener;
	private ShowTopLineListener mTopLineListener;
	/**
	 * The caller's listener; the real scroll listener slot holds this list itself.
	 */
	private OnScrollListener mUserScrollListener;
	private boolean mPullRefreshEnable = true;
	private boolean mPullLoadEnable = true;
	private boolean mLastVisibleMode = false;
	private boolean mRefreshing = false;
	private boolean mLoading = false;
	private boolean mCompleteOver = false;
	private boolean mTopLineShown = false;
	/**
	 * -1 means no drag is in progress.
	 */
	private float mLastY = -1;
	/**
	 * Compared with each new first visible row to tell the scroll direction.
	 */
	private int mLastFirstRow = 0;

	public LFStretchableListView(Context context) {
		this(context, null);
	}

	public LFStretchableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHintPaint.setColor(Color.GRAY);
		mHintPaint.setTextAlign(Paint.Align.CENTER);
		// 14 sp turned into px, so the hint follows the user's font scale.
		mHintPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);

		mFooter = new LinearLayout(context);
		mFooter.setOrientation(LinearLayout.VERTICAL);
		mFooterLine = new View(context);
		mFooterLine.setBackgroundColor(Color.LTGRAY);
		mFooter.addView(mFooterLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		mFooterText = new TextView(context);
		mFooterText.setGravity(Gravity.CENTER);
		mFooterText.setTextColor(Color.GRAY);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		mFooterText.setPadding(pad, pad, pad, pad);
		mFooterText.setText(R.string.xlistview_footer_hint_normal);
		mFooter.addView(mFooterText);
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Added as not selectable, so tapping it runs only the click listener above, not the
		// list's item click.
		addFooterView(mFooter, null, false);
		// super, because the override below only stores the caller's listener.
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setIXListViewScrollListener(IXListViewScrollListener listener) {
		mScrollListener = listener;
	}

	public void setShowTopLineListener(ShowTopLineListener listener) {
		mTopLineListener = listener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mUserScrollListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefreshEnable = enable;
		if (!enable) {
			// Closes a gap that may already be open.
			setPull(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		mFooter.setVisibility(enable ? VISIBLE : GONE);
		mFooterText.setVisibility(enable ? VISIBLE : GONE);
	}

	/** On: reaching the last row loads more by itself. */
	public void setmLastVisibleMode(boolean on) {
		mLastVisibleMode = on;
	}

	/** All there is has been loaded: the footer says so and no longer loads. */
	public void setCompleteOver(boolean over) {
		mCompleteOver = over;
		// The "over" text stays until this is called with false; stopLoadMore keeps it.
		mFooterText.setText(over ? R.string.xlistview_footer_hint_over : R.string.xlistview_footer_hint_normal);
	}

	public void changeContentOverColor(int color) {
		mFooterText.setTextColor(color);
	}

	public void setHideFooter() {
		mFooter.setVisibility(GONE);
		mFooterText.setVisibility(GONE);
		mFooterLine.setVisibility(GONE);
	}

	public void showFooter() {
		mFooter.setVisibility(VISIBLE);
		mFooterText.setVisibility(VISIBLE);
		mFooterLine.setVisibility(isShowBottonLine ? VISIBLE : GONE);
	}

	public void stopRefresh() {
		// The time only changes when a refresh was actually running; the gap closes either way.
		if (mRefreshing) {
			mRefreshing = false;
			lastUpdateTime = System.currentTimeMillis();
		}
		setPull(0);
	}

	public void stopLoadMore() {
		mLoading = false;
		if (!mCompleteOver) {
			mFooterText.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	private void startLoadMore() {
		// One load at a time: mLoading stays set until stopLoadMore, so repeated scroll events at
		// the end call more only once.
		if (!mPullLoadEnable || mLoading || mCompleteOver || mListener == null) {
			return;
		}
		mLoading = true;
		mFooterText.setText(R.string.xlistview_footer_loading);
		mListener.more(this);
	}

	private void setPull(int height) {
		mPull = height;
		invalidate();
	}

	private void showPull(int height) {
		// The hint switches to its "release" wording once the gap passes REFRESH_DISTANCE: a 260
		// px drag gives a gap of 130, above 120.
		String hint = getContext().getString(height > REFRESH_DISTANCE ? R.string.xlistview_header_hint_ready
				: R.string.xlistview_header_hint_normal);
		// The last-update line appears only after a refresh has finished, since lastUpdateTime
		// starts at -1.
		if (lastUpdateTime > 0) {
			hint += "\n" + getContext().getString(R.string.xlistview_header_last_time)
					+ DateFormat.format("MM-dd kk:mm", lastUpdateTime);
		}
		mHint = hint;
		setPull(height);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (mPull <= 0) {
			super.dispatchDraw(canvas);
			return;
		}
		String[] lines = mHint.split("\n");
		float lineHeight = mHintPaint.getTextSize() * 1.3f;
		// Centres the block of lines in the gap but never above one line height from the top: text
		// size 42 px gives a line height of 54.6, and two lines in a 130 px gap put the first
		// baseline at (130 - 109.2) / 2 + 54.6 = 65.0.
		float y = Math.max(lineHeight, (mPull - lineHeight * lines.length) / 2 + lineHeight);
		for (String line : lines) {
			canvas.drawText(line, getWidth() / 2f, y, mHintPaint);
			y += lineHeight;
		}
		// The rows are drawn shifted down by the gap; save and restore keep the shift from
		// reaching later drawing.
		canvas.save();
		canvas.translate(0, mPull);
		super.dispatchDraw(canvas);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move with no recorded down (the down went elsewhere) starts the drag here.
			if (mLastY < 0) {
				mLastY = ev.getRawY();
			}
			float pulled = ev.getRawY() - mLastY;
			if (mPullRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0 && pulled > 0) {
				// Half the finger distance, so the gap grows slower than the finger.
				showPull((int) (pulled / 2));
			} else if (!mRefreshing && mPull > 0) {
				setPull(0);
			}
			break;
		// Up, cancel and every other action count as a release.
		default:
			if (mPullRefreshEnable && !mRefreshing && mPull > REFRESH_DISTANCE && mListener != null) {
				mRefreshing = true;
				mHint = getContext().getString(R.string.xlistview_header_hint_loading);
				// While refreshing, the gap shrinks to 60 px showing the loading text, and stays
				// until stopRefresh.
				setPull(REFRESH_DISTANCE / 2);
				mListener.onRefresh(this);
			} else if (!mRefreshing) {
				setPull(0);
			}
			mLastY = -1;
			break;
		}
		// Always passed on, so the list still scrolls normally during and after a pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mUserScrollListener != null) {
			mUserScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mUserScrollListener != null) {
			mUserScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// Direction comes from the change of the first visible row; the first call compares with
		// row 0.
		if (mListener != null && firstVisibleItem != mLastFirstRow) {
			if (firstVisibleItem < mLastFirstRow) {
				mListener.toUp(this);
			} else {
				mListener.toDown(this);
			}
		}
		mLastFirstRow = firstVisibleItem;
		if (mScrollListener != null) {
			mScrollListener.showOrHindeTopLine();
		}
		if (mTopLineListener != null) {
			boolean show = firstVisibleItem >= TOP_LINE_FROM_ROW;
			if (show != mTopLineShown) {
				mTopLineShown = show;
				if (show) {
					mTopLineListener.showTopLine();
				} else {
					mTopLineListener.hideTopLine();
				}
			}
		}
		// The end has been reached and the list holds rows beyond the header and footer, so a list
		// with only its footer does not start loading.
		if (mLastVisibleMode && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
						&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
			startLoadMore();
		}
	}
}

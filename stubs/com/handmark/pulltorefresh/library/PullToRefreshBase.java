// Stand-in for the PullToRefresh widget library (com.handmark.pulltorefresh.library, a modified
// copy): a layout holding one refreshable view that reports a pull past its start or end to its
// listener. Written from the project's calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** A pull further than this (px) refreshes on release. */
	private static final int PULL_DISTANCE = 100;

	private final T mRefreshableView;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> mListener;
	private OnRefreshListener2<T> mListener2;
	private boolean mRefreshing = false;
	private float mDownY = -1;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mRefreshableView = createRefreshableView(context, attrs);
		if (mRefreshableView.getId() == getId()) {
			mRefreshableView.setId(View.NO_ID);
		}
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the view shows its first content at the top, so a pull down means refresh. */
	protected abstract boolean isReadyForPullStart();

	/** Whether the view shows its last content at the bottom, so a pull up means more. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mListener = listener;
		mListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener2 = listener;
		mListener = null;
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
	}

	/** Reports a pull from the start (true) or the end (false) to the listener. */
	protected final void callRefreshListener(boolean fromStart) {
		mRefreshing = true;
		if (mListener != null) {
			mListener.onRefresh(this);
		} else if (mListener2 != null) {
			if (fromStart) {
				mListener2.onPullDownToRefresh(this);
			} else {
				mListener2.onPullUpToRefresh(this);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (mDownY >= 0 && !mRefreshing) {
				float dy = event.getY() - mDownY;
				if (dy > PULL_DISTANCE && mMode.permitsStart() && isReadyForPullStart()) {
					callRefreshListener(true);
				} else if (-dy > PULL_DISTANCE && mMode.permitsEnd() && isReadyForPullEnd()) {
					callRefreshListener(false);
				}
			}
			mDownY = -1;
			break;
		default:
			break;
		}
		return false;
	}
}

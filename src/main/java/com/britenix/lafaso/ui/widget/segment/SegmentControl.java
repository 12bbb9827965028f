/*
 * Styles its children as segments and tracks one selected index: each setter stores its value and
 * calls refresh, which rebuilds every child's background, selected state and text colour. Click
 * listeners are attached in onFinishInflate, so only children present after inflation react to
 * clicks.
 */
package com.britenix.lafaso.ui.widget.segment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of segments (its TextView children) of which one is selected: the selected one is filled
 * with the stroke colour, the others show the default text colour on white.
 */
public class SegmentControl extends LinearLayout {

	public interface OnSegmentControlClickListener {
		void onSegmentControlClick(int index);
	}

	/**
	 * Starts at 0, so the first segment is selected, and an index outside the children selects
	 * none.
	 */
	private int mCurrentIndex;
	private int mStrokeColor = Color.parseColor("#d9d9d9");
	private int mDefaultTextColor = Color.parseColor("#333333");
	private OnSegmentControlClickListener mOnSegmentControlClickListener;

	public SegmentControl(Context context) {
		super(context);
	}

	public SegmentControl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			final int index = i;
			getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The selection is redrawn before the listener runs, and a click on the
					// segment that is already selected still notifies the listener.
					setCurrentIndex(index);
					if (mOnSegmentControlClickListener != null) {
						mOnSegmentControlClickListener.onSegmentControlClick(index);
					}
				}
			});
		}
		refresh();
	}

	public void setCurrentIndex(int index) {
		mCurrentIndex = index;
		refresh();
	}

	public void setStrokeColor(int color) {
		mStrokeColor = color;
		refresh();
	}

	public void setDefaultTextColor(int color) {
		mDefaultTextColor = color;
		refresh();
	}

	public void setmOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
		mOnSegmentControlClickListener = listener;
	}

	private void refresh() {
		float density = getResources().getDisplayMetrics().density;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			boolean selected = i == mCurrentIndex;
			GradientDrawable bg = new GradientDrawable();
			bg.setCornerRadius(4 * density);
			// Sizes are in dp: at density 2.0 the stroke is 2 px and the radius 8 px, and the int
			// cast truncates, so density 1.5 gives a 1 px stroke.
			bg.setStroke((int) density, mStrokeColor);
			bg.setColor(selected ? mStrokeColor : Color.WHITE);
			child.setBackgroundDrawable(bg);
			child.setSelected(selected);
			if (child instanceof TextView) {
				((TextView) child).setTextColor(selected ? Color.WHITE : mDefaultTextColor);
			}
		}
	}
}

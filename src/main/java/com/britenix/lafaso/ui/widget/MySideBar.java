package com.britenix.lafaso.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical letter index beside a grouped list. Touching a letter reports its index; the letter of
 * the group on top of the list is drawn highlighted.
 */
public class MySideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(int index);
	}

	private String[] mTitles = new String[0];
	private int mChoose = -1;
	private int mTouched = -1;
	private OnTouchingLetterChangedListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MySideBar(Context context) {
		super(context);
	}

	public MySideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MySideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTitles(String[] titles) {
		mTitles = titles == null ? new String[0] : titles;
		invalidate();
	}

	/** Highlights the letter of the given section. */
	public void updateSlideBar(int section) {
		mChoose = section;
		invalidate();
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	private float rowHeight() {
		// Letters keep a readable height and sit at the top when there are only a few.
		float density = getResources().getDisplayMetrics().density;
		return mTitles.length == 0 ? 0 : Math.min(getHeight() / (float) mTitles.length, 20 * density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float row = rowHeight();
		mPaint.setTextSize(row * 0.6f);
		mPaint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < mTitles.length; i++) {
			mPaint.setColor(i == mChoose ? Color.parseColor("#ff4965") : Color.parseColor("#666666"));
			mPaint.setFakeBoldText(i == mChoose);
			canvas.drawText(mTitles[i], getWidth() / 2f, row * i + row * 0.75f, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float row = rowHeight();
		if (row == 0) {
			return false;
		}
		int index = (int) (event.getY() / row);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				if (index >= 0 && index < mTitles.length && index != mTouched) {
					mTouched = index;
					updateSlideBar(index);
					if (mListener != null) {
						mListener.onTouchingLetterChanged(index);
					}
				}
				return true;
			default:
				mTouched = -1;
				return true;
		}
	}
}

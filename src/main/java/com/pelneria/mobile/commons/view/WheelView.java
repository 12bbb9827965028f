/*
 * Touch moves add up in dragged and turn into whole-item steps through setCurrentItem.
 * setCurrentItem clamps the index and tells the changing listeners. onDraw then paints up to five
 * items around currentItem. Steps and drawing share one item height, a fifth of the view's height.
 * setAdapter resets the selection to 0 without telling listeners.
 */
package com.pelneria.mobile.commons.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: the adapter's items in a column, the current one in the middle and highlighted.
 * Dragging moves the current item by one per item height; scrolling listeners hear when a drag
 * starts and ends, changing listeners each change of the current item.
 */
public class WheelView extends View {
	/**
	 * The view's height is split into this many rows, and the middle row (index 2) holds the
	 * current item.
	 */
	private static final int VISIBLE_ITEMS = 5;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private WheelAdapter adapter;
	private int currentItem = 0;
	private float lastY;
	/**
	 * lastY is the last touch y. dragged is the distance not yet turned into steps, positive while
	 * the finger moves up.
	 */
	private float dragged;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// scaledDensity makes the text follow the user's font-size setting.
		float sp = context.getResources().getDisplayMetrics().scaledDensity;
		textPaint.setTextSize(16 * sp);
		textPaint.setColor(Color.GRAY);
		textPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setTextSize(18 * sp);
		currentPaint.setColor(Color.BLACK);
		currentPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Goes back to the first item without calling the changing listeners.
		currentItem = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// With no adapter or no items, the call is ignored.
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		// With 10 items, 12 becomes 9 and -3 becomes 0. Listeners hear only a real change.
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener l : changingListeners) {
				l.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private float itemHeight() {
		// At least 1 pixel, so that before layout (height 0) a drag never divides by zero.
		return Math.max(1, getHeight() / (float) VISIBLE_ITEMS);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// Each touch starts a fresh drag and tells the scrolling listeners.
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			dragged = 0;
			for (OnWheelScrollListener l : scrollingListeners) {
				l.onScrollingStarted(this);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			dragged += lastY - event.getY();
			lastY = event.getY();
			// Height 250 gives an item height of 50. A 120 px drag makes 2 steps and leaves 20 px
			// in dragged. Casting truncates toward zero, so the same holds for downward drags.
			int steps = (int) (dragged / itemHeight());
			if (steps != 0) {
				dragged -= steps * itemHeight();
				setCurrentItem(currentItem + steps);
			}
			return true;
		case MotionEvent.ACTION_UP:
		// A cancel ends the drag just as a lift does.
		case MotionEvent.ACTION_CANCEL:
			for (OnWheelScrollListener l : scrollingListeners) {
				l.onScrollingFinished(this);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null) {
			return;
		}
		float h = itemHeight();
		float cx = getWidth() / 2f;
		int middle = VISIBLE_ITEMS / 2;
		for (int i = 0; i < VISIBLE_ITEMS; i++) {
			// With middle 2 and currentItem 0, rows 0 and 1 map to -2 and -1 and are skipped. The
			// first item then sits in the middle with empty rows above it.
			int index = currentItem - middle + i;
			if (index < 0 || index >= adapter.getItemsCount()) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text != null) {
				// The baseline sits at 65% of the row height. The middle row uses the larger black
				// paint.
				canvas.drawText(text, cx, h * i + h * 0.65f, i == middle ? currentPaint : textPaint);
			}
		}
	}
}

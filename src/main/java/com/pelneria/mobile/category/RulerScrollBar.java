/*
 * Draws a vertical strip of 27 index labels and turns touches on it into label selections.
 * onMeasure splits the padded height into equal slots and stores the slot size in lineHeight.
 * onDraw and onTouchEvent both depend on that value, so drawing and hit-testing line up. The
 * touched slot index is kept in choose, reported to the listener, drawn highlighted, and reset to
 * -1 when the finger lifts.
 */
package com.pelneria.mobile.category;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelneria.mobile.commons.log.LFLog;

public class RulerScrollBar extends View {

	private Paint paint;

	private Drawable background;

	private RulerScrollListener listener;

	private int currentPos;

	private int height;

	private int width;

	private float lineHeight;

	/**
	 * Index 0 holds "@", followed by A through Z. The array length sets how many slots the strip
	 * is divided into.
	 */
	private static String[] tag = new String[27];

	static {

		tag[0] = "@";
		tag[1] = "A";
		tag[2] = "B";
		tag[3] = "C";
		tag[4] = "D";
		tag[5] = "E";
		tag[6] = "F";
		tag[7] = "G";
		tag[8] = "H";
		tag[9] = "I";
		tag[10] = "J";
		tag[11] = "K";
		tag[12] = "L";
		tag[13] = "M";
		tag[14] = "N";
		tag[15] = "O";
		tag[16] = "P";
		tag[17] = "Q";
		tag[18] = "R";
		tag[19] = "S";
		tag[20] = "T";
		tag[21] = "U";
		tag[22] = "V";
		tag[23] = "W";
		tag[24] = "X";
		tag[25] = "Y";
		tag[26] = "Z";

	}

	public RulerScrollBar(Context context) {
		super(context);

		initPaintEnv();
		initDrawable();
	}

	public RulerScrollBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		initPaintEnv();
		initDrawable();
	}

	private final void initPaintEnv() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.parseColor("#666666"));
		paint.setTextAlign(Paint.Align.CENTER);
		Typeface font = Typeface.defaultFromStyle(Typeface.NORMAL);
		paint.setTypeface(font);
	}

	private void initDrawable() {
		currentPos = 0;
	}

	/**
	 * pos must be between 0 and 26; any other value goes past the array and throws.
	 */
	public String getLabel(int pos) {
		return tag[pos];
	}

	public int getRuleLength() {
		return tag.length;// 定刻度条的区间范围
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (showBkg) {
			canvas.drawColor(Color.parseColor("#40000000"));
		}
		// The text size is set to one slot's height, so the 27 labels together fill the space
		// between the top and bottom padding.
		float newh = (float) (height
				- getPaddingBottom() - getPaddingTop())
				/ getRuleLength();
		paint.setTextSize(newh);
		float x = width / 2;
		// ascent() is negative, so negating it gives the distance from the top of a glyph to its
		// baseline. This puts the first label's baseline just below the top padding.
		float y = (int) (-paint.ascent()) + getPaddingTop();
		for (int i = 0; i < tag.length; i++) {
			paint.setColor(Color.parseColor("#666666"));
			paint.setFakeBoldText(false);
			// Every pass first resets the color and boldness, so only the chosen slot is drawn
			// highlighted.
			if (i == choose) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
			}
			String s = tag[i];
			canvas.drawText(s, x, y, paint);
			y += lineHeight;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Sizes are taken only in EXACTLY mode. In any other mode width and height keep their
		// earlier values, which start at 0.
		if (MeasureSpec.EXACTLY == MeasureSpec.getMode(widthMeasureSpec)) {
			width = MeasureSpec.getSize(widthMeasureSpec);
		}

		if (MeasureSpec.EXACTLY == MeasureSpec.getMode(heightMeasureSpec)) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
		int hh = (height
				- getPaddingBottom() - getPaddingTop());
		// With a height of 540 and no padding, lineHeight is 540 / 27 = 20.
		lineHeight = (float) hh / getRuleLength();
		
		LFLog.log("dev", "RulerScrollBar -> lineHeight "+width+"/"+height+"/"+getRuleLength()+"/"+hh+"/"+lineHeight);
	}

	boolean showBkg = false;

	int choose = -1;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		final RulerScrollListener listener = this.listener;
		// The touch y is mapped to a slot by floor division. With lineHeight 20 and no padding, y
		// = 65 gives floor(3.25) = 3, which is "C". A touch above the top padding gives a negative
		// index.
		final int c = (int) Math.floor((y - getPaddingTop()) / lineHeight);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			showBkg = false;
			// The listener is called only when the slot changes and lies within 0..26. Without a
			// listener, choose stays unchanged, so nothing is highlighted either.
			if (oldChoose != c && listener != null) {
				if (c >= 0 && c < tag.length) {
					listener.onChange(c, tag[c], (int) y);
					choose = c;
					invalidate();
				}
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (oldChoose != c && listener != null) {
				if (c >= 0 && c < tag.length) {
					listener.onChange(c, tag[c], (int) y);
					choose = c;
					invalidate();
				}
			}
			break;

		// Lifting the finger clears the selection, and the redraw then shows every label in the
		// normal color.
		case MotionEvent.ACTION_UP:
			showBkg = false;
			choose = -1;
			invalidate();
			break;
		default:
			break;
		}
		// Returning true for every action keeps the MOVE and UP events of the gesture coming to
		// this view.
		return true;
	}


	public interface RulerScrollListener {
		void onChange(int position, String label, int yPos);
	}

	public void setListener(RulerScrollListener listener) {
		this.listener = listener;
	}

	public void setPosition(int pos) {
		currentPos = pos;
		invalidate();
	}

}

/*
 * Draws a filled oval inside the view's padding box and, while selected, an outline ring around
 * it. Styled attributes supply the gap between ring and fill, the ring width and both colors, and
 * the setters change colors or selection and then call invalidate to redraw. onDraw reuses one
 * Paint, switching it between stroke and fill, and passes a rectangle to two overridable hooks,
 * drawSelected and drawCircle, so subclasses can reshape either part.
 */
package com.synerel.sdk.makeup.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.synerel.sdk.makeup.lipstick.R;

public class LipColorItemView extends View {
    private float mInsetSpace = 0;
	private float mStrokeWidth = 0;
	private Paint mPaint = new Paint();

	private int mCircleColor;
	private int mSelectedStrokeColor;
	private boolean mSelected;

	public LipColorItemView(Context context) {
		this(context, null);
	}

	public LipColorItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LipColorItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mPaint.setAntiAlias(true);
		mPaint.setDither(true);

		// Attributes absent from the XML fall back to 0, so an unstyled view has a transparent
		// fill, no inset and a zero ring width.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LipColorItemView, defStyle, 0);

		mInsetSpace = a.getDimension(R.styleable.LipColorItemView_insetSpace, 0);
		mStrokeWidth = a.getDimension(R.styleable.LipColorItemView_selectedStrokeWidth, 0);
		mCircleColor = a.getColor(R.styleable.LipColorItemView_circleColor, 0);
		mSelectedStrokeColor = a.getColor(R.styleable.LipColorItemView_selectedStrokeColor, 0);

		// Every value must be read before recycling, because the TypedArray goes back to the
		// framework here.
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int w = getWidth();
		int h = getHeight();

		int left = getPaddingLeft();
		int top = getPaddingTop();
		// Math.max stops the box from inverting when padding exceeds the size: width 20 with
		// padding 15 on each side gives left 15 and right 15.
		int right = Math.max(left, w - getPaddingRight());
		int bottom = Math.max(top, h - getPaddingBottom());

		RectF tmpRect = new RectF();

		if (mSelected) {
			tmpRect.set(left, top, right, bottom);
            float halfStroke = mStrokeWidth / 2f;
            // A stroke is centered on the oval's edge, so a half-stroke inset keeps the whole ring
            // inside the box; a stroke of 4 shrinks each side by 2.
            tmpRect.inset(halfStroke, halfStroke);

			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(mStrokeWidth);
			mPaint.setColor(mSelectedStrokeColor);

			drawSelected(canvas, tmpRect, mPaint);
		}

		// The rectangle is reset because the selected branch already inset it.
		tmpRect.set(left, top, right, bottom);

		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mCircleColor);

		// The fill shrinks by the gap plus the full ring width whether or not the view is
		// selected, so the fill keeps the same size when selection toggles.
		drawCircle(canvas, tmpRect, mPaint, mInsetSpace, mStrokeWidth);
	}

	protected void drawSelected(@NonNull Canvas canvas, @NonNull RectF rect, @NonNull Paint paint) {
		canvas.drawOval(rect, paint);
	}

	protected void drawCircle(@NonNull Canvas canvas, @NonNull RectF rect, @NonNull Paint paint, float insetSpace, float strokeWidth) {
		// For example, insetSpace 3 and strokeWidth 4 shrink each side by 7.
		float inset = insetSpace + strokeWidth;
		rect.inset(inset, inset);
		canvas.drawOval(rect, paint);
	}

	/**
	 * Set the color of the circle, then redraw this view.
	 */
	public void setCircleColor(int argb) {
		mCircleColor = argb;

		invalidate();
	}
	
	public void setSelectedStrokeColor(int argb) {
		mSelectedStrokeColor = argb;

		invalidate();
	}

	public void changeSelect(boolean select) {
		// A redraw is requested only when the state actually changes.
		if (mSelected != select) {
			mSelected = select;

			invalidate();
		}
	}

	public boolean isColorSelected() {
		return mSelected;
	}
}

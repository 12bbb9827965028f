/*
 * A square image button that slides up from below the bottom-right corner of a FrameLayout parent
 * when shown, and back down when hidden. Its size and margins are converted from dp once at
 * construction. onDraw applies FrameLayout layout params with a negative bottom margin, so the
 * resting spot sits below the parent's bottom edge. show moves translationY up by the right margin
 * plus the margin height, and hide returns it to 0. isShowing guards both, so repeated calls start
 * no new animation.
 */
package com.velrara.sdk.uilib.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.synerel.sdk.base.utils.Utils;
import com.velrara.sdk.uilib.R;

/**
 * 回到顶部按钮
 */
public class GoTopButton extends ImageButton
{
	private int mWidth, mHeight;

	/**
	 * mMarginBottom only sets the resting offset in onDraw, while mMarginHeight only sets how far
	 * show lifts the button.
	 */
	private int mMarginRight, mMarginBottom, mMarginHeight;
	private boolean isShowing = false;

	public GoTopButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	public GoTopButton(Context context)
	{
		this(context, null);
	}

	public GoTopButton(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	private void init(Context context)
	{
		mWidth = Utils.dip2px(context, 40);
		mHeight = Utils.dip2px(context, 40);

		mMarginRight = Utils.dip2px(context, 20);
		mMarginBottom = Utils.dip2px(context, 45);
		mMarginHeight = Utils.dip2px(context, 45);
	}

	/**
	 * 设置底部高度，如有tabbar,设置为tabbar高度
	 */
	public void setMarginHeight(int margin)
	{
		// The value is used as pixels with no dp conversion, and it takes effect at the next
		// show().
		mMarginHeight = margin;
	}

	/**
	 * anim to hide
	 */
	public void hide()
	{
		if (isShowing)
		{
			// Returning to 0 puts the button back at its resting spot, 45dp below the parent's
			// bottom edge, which a 40dp button fully clears.
			ObjectAnimator obj = ObjectAnimator.ofFloat(this, "translationY", 0);
			obj.setDuration(100);
			obj.setInterpolator(new AccelerateInterpolator());
			obj.start();
			isShowing = false;
		}
	}

	/**
	 * anim to show
	 */
	public void show()
	{
		if (!isShowing)
		{
			if (getVisibility() != View.VISIBLE)
			{
				setVisibility(View.VISIBLE);
			}
			// With defaults, the target is -(20dp + 45dp) = -65dp. From 45dp below the edge, this
			// leaves the button's bottom 20dp above the edge, matching the right margin. With
			// setMarginHeight(h), it rises 20dp + h pixels.
			ObjectAnimator obj = ObjectAnimator.ofFloat(this, "translationY", -mMarginRight - mMarginHeight);
			obj.setDuration(200);
			obj.setInterpolator(new DecelerateInterpolator());
			obj.start();
			isShowing = true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Assumes a FrameLayout parent; the parent's gravity places the button in its bottom-right
		// corner.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mWidth, mHeight, Gravity.RIGHT | Gravity.BOTTOM);
		lp.rightMargin = mMarginRight;
		lp.bottomMargin = -mMarginBottom;
		setLayoutParams(lp);
		setBackgroundResource(R.drawable.sl_uilib_gotop);
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Replaces the measurement from super. The AT_MOST mode caps the size at 40dp, EXACTLY
		// takes the spec size, and UNSPECIFIED gives 0.
		int measuredHeight = measureHeight(heightMeasureSpec);
		int measuredWidth = measureWidth(widthMeasureSpec);

		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	private int measureWidth(int measureSpec)
	{
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		// Stays 0 when the mode is UNSPECIFIED.
		int result = 0;

		if (specMode == MeasureSpec.AT_MOST)
		{// 相当于我们设置为wrap_content
			result = Math.min(mWidth, specSize);
		}
		else if (specMode == MeasureSpec.EXACTLY)
		{// 相当于我们设置为match_parent或者数值
			result = specSize;
		}
		return result;
	}

	private int measureHeight(int measureSpec)
	{
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		int result = 0;
		if (specMode == MeasureSpec.AT_MOST)
		{
			result = Math.min(mHeight, specSize);
		}
		else if (specMode == MeasureSpec.EXACTLY)
		{
			result = specSize;
		}
		return result;
	}

}

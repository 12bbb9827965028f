/*
 * Draws a two-state slide switch directly on a canvas: a rounded track with one character at each
 * end and a round knob centred at btnX. The size fields start as unscaled units, and init
 * multiplies them by the Activity's display density. onMeasure then reports that track plus an
 * offset margin on every side. Touch down and move drag the knob within the track. Any other
 * action snaps the switch to the nearer half and calls the listener only if the state really
 * changed.
 */
package com.pelneria.mobile.commons.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

/**
 * 
 * switch
 * 
 */
public class LFSlipButton extends View {

	private boolean isSwitchOn = false;

	private float width = 80;

	private float height = 28;

	/**
	 * This is recomputed in init after height is scaled, so this initial value is only used before
	 * init runs.
	 */
	private float halfHeight = height / 2;

	private float offset = 2;

	/**
	 * The knob centre x is in track coordinates; offset is added only when drawing. It always lies
	 * between halfHeight and width - halfHeight.
	 */
	private float btnX;

	private float currentX;

	private float textSize = 20;

	private float textOffset = 23;

	private OnSwitchListener onSwitchListener;

	private int bgColor = 0;

	private int btnColor = 0;

	float density;

	/**
	 * setOnSwitchListener sets this flag, and it guards the callback in onTouchEvent.
	 */
	private boolean isSwitchListenerOn = false;

	public interface OnSwitchListener {

		public abstract void onSwitched(boolean isSwitchOn);
	}

	public LFSlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public LFSlipButton(Context context) {
		super(context);

		init(context);
	}

	private void init(Context context) {
		// The context must be an Activity, because getDensity reads the metrics through its window
		// manager.
		density = getDensity((Activity) context);

		// With density 2, for example, width becomes 160, height 56 and halfHeight 28.
		width *= density;
		height *= density;
		halfHeight = height / 2;
		textSize *= density;
		offset *= density;
		textOffset *= density;

		// This must come after the scaling, because it places the knob from the scaled width and
		// halfHeight.
		setSwitchState(false);

		bgColor = Color.parseColor("#ff888888");
		btnColor = Color.parseColor("#ffffffff");
	}

	public void setSwitchState(boolean switchState) {
		this.isSwitchOn = switchState;
		if (isSwitchOn) {
			// The knob stops one radius from each end. With width 160 and halfHeight 28, on puts
			// it at 132 and off at 28.
			btnX = width - halfHeight;
		} else {
			btnX = halfHeight;
		}

		invalidate();
	}

	protected boolean getSwitchState() {
		return isSwitchOn;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Drawing order matters: background first, then the characters, then the knob last, so the
		// knob covers whichever character it sits on.
		drawBg(canvas);

		drawText(canvas);

		drawBtn(canvas);
	}

	private void drawText(Canvas canvas) {
		String switchText = "关开";
		char[] switchCharArray = switchText.toCharArray();

		Paint paint = new Paint();
		paint.setTextSize(textSize);
		paint.setColor(Color.BLACK);
		paint.setAntiAlias(true);

		// Only the first character is measured, and that width is used to right-align the second
		// character at the far end.
		float wordWidth = paint.measureText(switchCharArray, 0, 1);

		canvas.drawText(switchCharArray, 0, 1, 8 * density, textOffset, paint);
		canvas.drawText(switchCharArray, 1, 1, width - wordWidth - 3 * density,
				textOffset, paint);
	}

	private void drawBg(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.GRAY);
		paint.setStrokeWidth(1);
		paint.setAlpha(255);

		// The track is drawn twice: first a 1-pixel grey outline, then a translucent gradient fill
		// over the same rounded rectangle.
		canvas.drawRoundRect(new RectF(offset, offset, width + offset, height
				+ offset), height / 2, height / 2, paint);

		paint.setStrokeWidth(0);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setColor(bgColor);
		paint.setAlpha(150);
		Shader shader = new LinearGradient(0, 0, 0, width, new int[] { bgColor,
				Color.WHITE, Color.GRAY }, null, Shader.TileMode.REPEAT);
		paint.setShader(shader);

		canvas.drawRoundRect(new RectF(offset, offset, width + offset, height
				+ offset), height / 2, height / 2, paint);
	}

	private void drawBtn(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		paint.setShadowLayer(2, 1, 1, Color.BLUE);

		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(1);
		paint.setAlpha(255);

		// The knob is also drawn twice: a black stroked circle with a shadow, then a faint
		// gradient fill at the same centre and radius.
		canvas.drawCircle(btnX + offset, halfHeight + offset, halfHeight, paint);

		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setColor(btnColor);
		paint.setAlpha(50);
		Shader shader = new LinearGradient(0, 0, width + offset, 0, new int[] {
				Color.WHITE, Color.GRAY, Color.LTGRAY }, null,
				Shader.TileMode.REPEAT);
		paint.setShader(shader);
		canvas.drawCircle(btnX + offset, halfHeight + offset, halfHeight, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored, so the view is a fixed size. With density 2 it is 164 by
		// 60.
		setMeasuredDimension((int) (width + 2 * offset),
				(int) (height + 2 * offset));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The x is relative to this view and includes the offset margin, and it is compared with
		// track positions as is.
		currentX = event.getX();

		switch (event.getAction()) {

		// DOWN falls through to MOVE, so a tap also jumps the knob to the finger before the
		// release snaps it.
		case MotionEvent.ACTION_DOWN:

		case MotionEvent.ACTION_MOVE:
			btnX = currentX;
			if (btnX < halfHeight) {
				btnX = halfHeight;
			} else if (btnX > width - halfHeight) {
				btnX = width - halfHeight;
			}
			invalidate();
			break;

		// UP, CANCEL and every other action end the drag.
		default:
			boolean previousSwitchState = isSwitchOn;

			// The snap uses the raw touch x, not the clamped knob position. With width 160, a
			// release at x 80 or more turns the switch on.
			if (currentX >= width / 2) {
				setSwitchState(true);
			} else {
				setSwitchState(false);
			}

			if (isSwitchListenerOn && previousSwitchState != isSwitchOn) {
				onSwitchListener.onSwitched(isSwitchOn);
			}

			break;
		}

		// Every event is consumed, which keeps the MOVE and UP events of the gesture coming to
		// this view.
		return true;
	}

	public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
		this.onSwitchListener = onSwitchListener;
		isSwitchListenerOn = true;
	}

	private float getDensity(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.density;
	}

}

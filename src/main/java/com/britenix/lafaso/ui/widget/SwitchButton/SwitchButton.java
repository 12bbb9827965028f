/*
 * Draws an on/off switch itself. CompoundButton toggles the checked state on click, setChecked
 * redraws, and onDraw paints a rounded track in the on or off colour with a white knob at the
 * right or left end.
 */
package com.britenix.lafaso.ui.widget.SwitchButton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch: a click toggles the checked state (CompoundButton), the track is drawn green
 * when on and grey when off, with the knob on the right or left.
 */
public class SwitchButton extends CompoundButton {

    private static final int COLOR_ON = 0xFF4CD964;
    private static final int COLOR_OFF = 0xFFCCCCCC;
    private static final int COLOR_KNOB = 0xFFFFFFFF;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setFocusable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 50×30 dp, e.g. 150×90 px at density 3. resolveSize uses an exact
        // size from the parent instead, and caps the default at an AT_MOST limit.
        int w = resolveSize((int) (50 * density), widthMeasureSpec);
        int h = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // A corner radius of half the height gives the track round ends; the knob is 2 px smaller
        // than that, so a thin rim of track shows around it.
        float r = h / 2f;
        mPaint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
        mRect.set(0, 0, w, h);
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setColor(COLOR_KNOB);
        float cx = isChecked() ? w - r : r;
        canvas.drawCircle(cx, r, r - 2, mPaint);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }
}

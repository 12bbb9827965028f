/*
 * Selection variant: when selected, the fill shrinks as in the parent and a white check mark is
 * drawn at its center. When unselected, the fill covers the whole padding box with no inset. The
 * parent's ring still appears on selection. The check mark's stroke width and arm length are
 * defined for a 50dp-wide view and scaled by the real width on each draw.
 */
package com.synerel.sdk.makeup.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

public class LipColorItemViewV2 extends LipColorItemView {
	private final float mBaseSize;
	private final float mBaseStokeWidth;
	private final float mBaseShortStokeLen;

	private Paint mCheckMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mCheckMarkPath;

	public LipColorItemViewV2(Context context) {
		this(context, null);
	}

	public LipColorItemViewV2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LipColorItemViewV2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mCheckMarkPaint.setStyle(Paint.Style.STROKE);
		mCheckMarkPaint.setColor(Color.WHITE);
		mCheckMarkPath = new Path();

        float density = getResources().getDisplayMetrics().density;

		mBaseSize = 50f * density;
        mBaseStokeWidth = 2f * density;
        // The 5dp short arm lies on a 45° diagonal, so dividing by √2 gives its horizontal and
        // vertical extent; at density 2 that is about 7.07 px.
        mBaseShortStokeLen = 5f * density / (float) Math.pow(2d, 0.5d);
	}

	@Override
	protected void drawCircle(@NonNull Canvas canvas, @NonNull RectF rect, @NonNull Paint paint, float insetSpace, float strokeWidth) {
		if (isColorSelected()) {
		    super.drawCircle(canvas, rect, paint, insetSpace, strokeWidth);

            drawCheckMark(canvas, rect);
		} else {
            // The oval is drawn on the unshrunk rectangle, so the fill also covers the area the
            // ring would occupy.
            canvas.drawOval(rect, paint);
		}
	}

	protected void drawCheckMark(@NonNull Canvas canvas, @NonNull RectF rect) {
		// Saving and later restoring to this count undoes the translate, so drawing after this
		// method is not shifted.
		final int save = canvas.save();

		// At density 2 the base size is 100 px, so a 200 px-wide view gives scale 2, doubling both
		// stroke and arms.
		float scale = getWidth() / mBaseSize;
		float scaledStokeWidth = mBaseStokeWidth * scale;

		mCheckMarkPaint.setStrokeWidth(scaledStokeWidth);
		float scaledShortStokeLen = mBaseShortStokeLen * scale;

		// The mark spans x from -s to 2s around the new origin, and shifting by -s/2 moves that
		// span to -1.5s..1.5s, centering it horizontally.
		canvas.translate(rect.centerX() - scaledShortStokeLen / 2f, rect.centerY());

		mCheckMarkPath.reset();
		// Canvas y grows downward, so the path runs down-right to the bottom vertex, then up-right
		// along an arm twice as long.
		mCheckMarkPath.moveTo(-scaledShortStokeLen, 0);
		mCheckMarkPath.lineTo(0, scaledShortStokeLen);
		mCheckMarkPath.lineTo(2f * scaledShortStokeLen, -scaledShortStokeLen);
		canvas.drawPath(mCheckMarkPath, mCheckMarkPaint);

		canvas.restoreToCount(save);
	}
}

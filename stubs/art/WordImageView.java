/*
 * Stand-in for the button art the app lacks: an image button whose face is only a placeholder
 * shows its word (its content description) on that face, white with a dark edge so that it reads on
 * any placeholder colour, dimmed while disabled. Layouts name it where the code casts a button to
 * ImageView; WordImageView.Button is the same for ImageButton, WordImageView.Recent for the app's
 * RecentButton.
 */
package art;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

public class WordImageView extends ImageView {
    private final Paint mPaint = wordPaint();

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWord(this, canvas, mPaint);
    }

    public static class Button extends ImageButton {
        private final Paint mPaint = wordPaint();

        public Button(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            drawWord(this, canvas, mPaint);
        }
    }

    /** The same for the search results' recently-viewed button, which sets its own placeholder art. */
    public static class Recent extends com.britenix.lafaso.recentview.ui.RecentButton {
        private final Paint mPaint = wordPaint();

        public Recent(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            drawWord(this, canvas, mPaint);
        }
    }

    static Paint wordPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setShadowLayer(2f, 0f, 0f, Color.DKGRAY);
        return paint;
    }

    /** The word centred on the view, made smaller until it fits its width. */
    static void drawWord(View view, Canvas canvas, Paint paint) {
        CharSequence word = view.getContentDescription();
        if (word == null || word.length() == 0 || view.getWidth() == 0) {
            return;
        }
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, view.getResources().getDisplayMetrics());
        paint.setTextSize(Math.min(size, view.getHeight() * 0.6f));
        float width = paint.measureText(word.toString());
        if (width > view.getWidth()) {
            paint.setTextSize(paint.getTextSize() * view.getWidth() / width);
        }
        paint.setColor(view.isEnabled() ? Color.WHITE : Color.LTGRAY);
        float y = view.getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(word.toString(), view.getWidth() / 2f, y, paint);
    }
}

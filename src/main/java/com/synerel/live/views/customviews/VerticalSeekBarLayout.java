/*
 * Wraps an inflated SeekBar and a percent label into a vertical slider whose label follows the
 * thumb. On releases before Lollipop the whole layout is rotated by -90 degrees; on later ones no
 * rotation is applied here, so the label moves along Y instead of X. The inner seek bar's
 * callbacks update the label first and then go to the single listener given by
 * setSeekBarChangeListener. onMeasure recomputes the usable track length that the label offset
 * depends on.
 */
package com.synerel.live.views.customviews;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.synerel.live.R;
import com.synerel.sdk.session.common.utils.Utils;

public class VerticalSeekBarLayout extends RelativeLayout {

    /**
     * Track length in pixels usable by the thumb, set in onMeasure; stays 0 until then, so the
     * label is not offset before the first measure.
     */
    private int seekBarLength;

    private int customThumbWidth;
    private TextView percentTextView;
    private SeekBar seekBar;

    /**
     * Divisor for the label offset; a value of 0 would make that division by zero.
     */
    private int seekBarMax = 100;
    private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener;

    public VerticalSeekBarLayout(Context context) {
        this(context, null);
    }

    public VerticalSeekBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalSeekBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        setClickable(true);
        setEnabled(true);

        View.inflate(getContext(), R.layout.live_custom_seek_bar, this);
        this.percentTextView = (TextView) findViewById(R.id.percent);
        this.seekBar = (SeekBar) findViewById(R.id.seek_bar);
        // On pre-Lollipop the -90 rotation turns the layout's own X axis upward, which is why
        // updatePercentText uses translationX there.
        if (isPreLollipop()) {
            customThumbWidth = Utils.dp2px(getContext(), 16);
            ViewCompat.setRotation(this, -90);
        } else {
            customThumbWidth = Utils.dp2px(getContext(), 32);
        }

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updatePercentText(progress);
                if (mSeekBarChangeListener != null) {
                    mSeekBarChangeListener.onProgressChanged(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mSeekBarChangeListener != null) {
                    mSeekBarChangeListener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mSeekBarChangeListener != null) {
                    mSeekBarChangeListener.onStopTrackingTouch(seekBar);
                }
            }
        });
    }

    private void updatePercentText(int progress) {
        percentTextView.setText(progress + "%");
        if (isPreLollipop()) {
            // The 1.0f forces float division, e.g. length 300, progress 50, max 100 gives an
            // offset of 150.
            ViewCompat.animate(percentTextView).translationX(seekBarLength * progress * 1.0f / seekBarMax).setDuration(0).start();
        } else {
            // Negated because Y grows downward, so a higher progress moves the label up.
            ViewCompat.animate(percentTextView).translationY(-seekBarLength * progress * 1.0f / seekBarMax).setDuration(0).start();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (isPreLollipop()) {
            // Padding and thumb width are subtracted so the label spans only the distance the
            // thumb centre can travel.
            seekBarLength = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight() - customThumbWidth;
        } else {
            seekBarLength = seekBar.getHeight() - seekBar.getPaddingTop() - seekBar.getPaddingBottom() - customThumbWidth;
        }
        // Reapplies the current progress so the label matches the new length.
        updatePercentText(seekBar.getProgress());
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
        // Also updates the label directly, so it is refreshed even when the inner seek bar does
        // not call back, such as for an unchanged value.
        updatePercentText(progress);
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch on the layout is passed to the seek bar, so dragging anywhere in it moves
        // the thumb.
        return this.seekBar.dispatchTouchEvent(event);
    }


    public void setSeekBarChangeListener(SeekBar.OnSeekBarChangeListener seekBarChangeListener) {
        this.mSeekBarChangeListener = seekBarChangeListener;
    }

    private boolean isPreLollipop(){
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }
}

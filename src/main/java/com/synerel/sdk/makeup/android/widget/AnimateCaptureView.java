/*
 * RelativeLayout that switches between a capture button and an extra-options view. It animates the
 * extra view's width between the button's measured width and the layout's full width while
 * cross-fading the two views. onFinishInflate finds both children and starts with only the button
 * visible, and onMeasure records the two widths on each pass. animateExpand and animateCollapse
 * start a SwitchAnimation, which sets the final visibility, resets alpha and runs the end
 * callback.
 */
package com.synerel.sdk.makeup.android.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import com.synerel.sdk.makeup.android.util.VSValidates;
import com.synerel.sdk.makeup.android.util.ViewUtil;
import com.synerel.sdk.makeup.camera.R;

public class AnimateCaptureView extends RelativeLayout {
    private View captureButton;
    private View extraOpView;
    /**
     * Set while an animation runs. Expand or collapse requests made meanwhile are ignored, and
     * their callbacks never run.
     */
    private boolean animating;
    private int fullWidth;
    private int collapsedWidth;
    private int animDuration = 250;

    public AnimateCaptureView(Context context) {
        this(context, null);
    }

    public AnimateCaptureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimateCaptureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void animateCollapse(Runnable endCallback) {
        if (animating) {
            return;
        }

        animating = true;
        startAnimation(new SwitchAnimation(false, endCallback));
    }

    public void animateExpand(Runnable endCallback) {
        if (animating) {
            return;
        }

        animating = true;
        startAnimation(new SwitchAnimation(true, endCallback));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        captureButton = this.findViewById(R.id.vs_sdk_camera_btm_capture);
        extraOpView = this.findViewById(R.id.vs_sdk_camera_btm_extra_op);
        ViewUtil.visible(captureButton);
        ViewUtil.invisible(extraOpView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        fullWidth = this.getMeasuredWidth();
        // Requires the inflated layout to contain the capture button child; without it this call
        // throws.
        collapsedWidth = captureButton.getMeasuredWidth();
    }

    private class SwitchAnimation extends Animation implements Animation.AnimationListener {
        private boolean expand;
        private Runnable endCallback;

        public SwitchAnimation(boolean expand, Runnable endCallback) {
            this.expand = expand;
            this.endCallback = endCallback;
            this.setDuration(animDuration);
            this.setAnimationListener(this);
            this.setInterpolator(new AccelerateInterpolator());
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            ViewGroup.LayoutParams lp = extraOpView.getLayoutParams();
            if (expand) {
                lp.width = (int) (collapsedWidth + (fullWidth - collapsedWidth) * interpolatedTime);
            } else {
                lp.width = (int) (fullWidth - (fullWidth - collapsedWidth) * interpolatedTime);
            }
            // View.setAlpha exists only from API 11, so older devices get the width change without
            // any fading.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                float alpha = interpolatedTime;
                if (!expand) {
                    alpha = 1 - alpha;
                }
                extraOpView.setAlpha(VSValidates.validAlphaFloat(alpha));

                // The capture button takes the complementary alpha, so the two views fade in
                // opposite directions.
                alpha = 1 - alpha;
                captureButton.setAlpha(VSValidates.validAlphaFloat(alpha));
            }

            // A changed LayoutParams width only takes effect on screen after a new layout pass.
            extraOpView.requestLayout();
            extraOpView.invalidate();
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (expand) {
                ViewUtil.invisible(captureButton);
                ViewUtil.visible(extraOpView);
            } else {
                ViewUtil.invisible(extraOpView);
                ViewUtil.visible(captureButton);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Alpha is reset to full because visibility alone now decides which view shows.
                captureButton.setAlpha(1f);
                extraOpView.setAlpha(1f);
            }

            clearAnimation();
            animating = false;
            if (endCallback != null) {
                endCallback.run();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // Makes the incoming view visible before the first frame, so it can fade in.
            if (expand) {
                ViewUtil.visible(extraOpView);
            } else {
                ViewUtil.visible(captureButton);
            }
        }
    }
}

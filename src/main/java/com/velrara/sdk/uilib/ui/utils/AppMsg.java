/*
 * Shows a short text message as a view added to the activity's android.R.id.content frame, then
 * removes it after a delay. makeText builds a styled TextView, setLayoutGravity chooses where it
 * sits, show adds it and posts a timed removal on the view itself, and cancel drops both the
 * pending removal and the view. A message counts as showing exactly while its view has a parent.
 */
package com.velrara.sdk.uilib.ui.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A short message laid over the activity's content (not a system toast): shown at the bottom
 * unless setLayoutGravity says otherwise, taken away after the style's duration.
 */
public class AppMsg {

    /** How long a message stays (ms) and its background colour resource. */
    public static class Style {

        private final int duration;

        private final int background;

        public Style(int duration, int background) {
            this.duration = duration;
            this.background = background;
        }

        public int getDuration() {
            return duration;
        }

        public int getBackground() {
            return background;
        }
    }

    private final Activity mActivity;

    private final TextView mView;

    private final int mDuration;

    private int mGravity = Gravity.BOTTOM;

    private int mMarginTop;

    /**
     * show posts this on mView, so the removal runs on the UI thread after mDuration ms unless
     * cancel removes it first.
     */
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            cancel();
        }
    };

    private AppMsg(Activity activity, TextView view, int duration) {
        mActivity = activity;
        mView = view;
        mDuration = duration;
    }

    public static AppMsg makeText(Activity context, String text, Style style) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(0xffffffff);
        view.setGravity(Gravity.CENTER);
        // 10 dp in pixels; at density 2.0 this gives 20 px of padding on every side.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundResource(style.getBackground());
        return new AppMsg(context, view, style.getDuration());
    }

    public void setLayoutGravity(int gravity) {
        mGravity = gravity;
    }

    /**
     * @param marginTop distance from the top of the content, e.g. a title bar's height
     */
    public void setLayoutGravity(int gravity, int marginTop) {
        mGravity = gravity;
        mMarginTop = marginTop;
    }

    public boolean isShowing() {
        return mView.getParent() != null;
    }

    public void show() {
        // A finishing activity gets no new message.
        if (mActivity.isFinishing()) {
            return;
        }
        ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
        // Adding the same view to a parent twice would fail, so a second show while the message is
        // visible does nothing and the first timer stays in charge.
        if (content == null || isShowing()) {
            return;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, mGravity);
        // With top gravity the margin pushes the message down, for example below a title bar; with
        // the default BOTTOM gravity, FrameLayout places the view by its bottom edge instead.
        lp.topMargin = mMarginTop;
        content.addView(mView, lp);
        mView.postDelayed(mHide, mDuration);
    }

    public void cancel() {
        // Removing the callback first keeps a pending mHide from running after a manual cancel;
        // calling cancel when the message is not showing only clears the callback.
        mView.removeCallbacks(mHide);
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }
}

/*
 * Fluent setup of the SDKTitleBar found in an activity under R.id.sdk_titlebar. The builder
 * records a title and, for each side, an icon and a click listener; leftSide and rightSide choose
 * which side later icon and click calls fill. build applies these to the bar, or, when the
 * activity has no such view, sets the activity's own title instead.
 */
package com.synerel.sdk.customui.titlebar;

import android.app.Activity;
import android.view.View;

import com.synerel.sdk.customui.R;

/**
 * 用代码配置页面上的 SDKTitleBar（id 为 sdk_titlebar）：
 * SimpleTitleBar.from(activity).title(..).leftSide().icon(..).click(..).build()。
 */
public class SimpleTitleBar {

    private final SDKTitleBar mTitleBar;

    private SimpleTitleBar(SDKTitleBar titleBar) {
        mTitleBar = titleBar;
    }

    public static Builder from(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private static final int LEFT = 0;
        private static final int RIGHT = 1;

        private final Activity mActivity;
        private int mTitleResId;
        private int mSide = LEFT;
        /**
         * Slot 0 is left and slot 1 is right, chosen by mSide; for example,
         * rightSide().icon(x).leftSide().click(l) sets the right icon to x and the left listener
         * to l.
         */
        private final int[] mIcons = new int[2];
        private final View.OnClickListener[] mClicks = new View.OnClickListener[2];

        Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder title(int resId) {
            mTitleResId = resId;
            return this;
        }

        public Builder leftSide() {
            mSide = LEFT;
            return this;
        }

        public Builder rightSide() {
            mSide = RIGHT;
            return this;
        }

        public Builder icon(int resId) {
            mIcons[mSide] = resId;
            return this;
        }

        public Builder click(View.OnClickListener listener) {
            mClicks[mSide] = listener;
            return this;
        }

        public SimpleTitleBar build() {
            // The lookup finds the bar only once the activity's content view holds it; otherwise
            // the fallback below runs.
            SDKTitleBar bar = (SDKTitleBar) mActivity.findViewById(R.id.sdk_titlebar);
            if (bar == null) {
                if (mTitleResId != 0) {
                    mActivity.setTitle(mTitleResId);
                }
                return new SimpleTitleBar(null);
            }
            // A title of 0 clears the bar's title through setTitle(int).
            bar.setTitle(mTitleResId);
            if (mIcons[LEFT] != 0) {
                // Passed with text 0, so the label comes from word_<icon name> when that string
                // exists, and the icon sits on the left.
                bar.setLeft(0, mIcons[LEFT], 0);
            }
            if (mIcons[RIGHT] != 0) {
                bar.setRight(0, mIcons[RIGHT], 0);
            }
            if (mClicks[LEFT] != null) {
                // This listener replaces the bar's own click handling for that button, so the
                // ISDKTitleBar listener no longer gets that tap.
                bar.getLeftTextView().setOnClickListener(mClicks[LEFT]);
            }
            if (mClicks[RIGHT] != null) {
                bar.getRightTextView().setOnClickListener(mClicks[RIGHT]);
            }
            return new SimpleTitleBar(bar);
        }
    }
}

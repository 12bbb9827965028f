/*
 * ProgressBar that is set to indeterminate whichever constructor is used, so it shows ongoing
 * activity rather than a progress value.
 */
package com.synerel.sdk.customui.widget.customeprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 加载框里转圈的进度条（不确定进度）。
 */
public class ProgressBarCircularIndeterminate extends ProgressBar {

    public ProgressBarCircularIndeterminate(Context context) {
        this(context, null);
    }

    public ProgressBarCircularIndeterminate(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}

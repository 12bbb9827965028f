package com.britenix.lafaso.search.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.velrara.sdk.uilib.widget.GoTopButton;

/**
 * The lists' back-to-top button: the uilib GoTopButton under the name these screens use.
 */
public class GoTopButtonAlpha extends GoTopButton {

    public GoTopButtonAlpha(Context context) {
        super(context);
    }

    public GoTopButtonAlpha(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoTopButtonAlpha(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

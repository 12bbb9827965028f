package com.britenix.lafaso.pollen.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that inflates getLayoutResId into itself and then runs init.
 */
public abstract class BaseRelativeLayout extends RelativeLayout {

    public BaseRelativeLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getLayoutResId(), this);
        init();
    }

    protected abstract int getLayoutResId();

    /**
     * Runs once the layout is inflated; subclasses look up their views here.
     */
    protected void init() {
    }
}

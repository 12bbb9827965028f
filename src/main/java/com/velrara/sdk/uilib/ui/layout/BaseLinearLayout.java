/*
 * Base for composite views built on LinearLayout. Each constructor passes its context to one
 * private setup step, which inflates the subclass's layout resource into this view and then calls
 * initView, initListener and initData in that order. The hooks run from the superclass
 * constructor, so field initializers declared in a subclass have not yet run when the hooks are
 * called.
 */
package com.velrara.sdk.uilib.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * LinearLayout that inflates getLayoutResId into itself, then runs initView, initListener and
 * initData in that order from every constructor.
 */
public abstract class BaseLinearLayout extends LinearLayout {

    protected Context mContext;

    public BaseLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with this as the root attaches the layout's views as children, so findViewById
        // in initView can reach them.
        LayoutInflater.from(context).inflate(getLayoutResId(), this);
        initView(context);
        initListener();
        initData(context);
    }

    /**
     * Unchecked cast: the caller's target type decides K, so a wrong type shows up as a
     * ClassCastException where the caller assigns the result.
     */
    protected <K extends View> K getView(int id) {
        return (K) findViewById(id);
    }

    protected abstract int getLayoutResId();

    protected abstract void initView(Context context);

    protected abstract void initListener();

    protected abstract void initData(Context context);
}

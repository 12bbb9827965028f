/*
 * Base for composite views built on RelativeLayout. It is set up like BaseLinearLayout, but has a
 * second initView hook that receives the AttributeSet. Every constructor goes through one setup
 * step: inflate the subclass layout into this view, then call initView(Context), initView(Context,
 * AttributeSet), initListener and initData.
 */
package com.velrara.sdk.uilib.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that inflates getLayoutResId into itself, then runs initView(Context),
 * initView(Context, AttributeSet), initListener and initData in that order from every constructor.
 */
public abstract class BaseRelativeLayout extends RelativeLayout {

    protected Context mContext;

    public BaseRelativeLayout(Context context) {
        super(context);
        // This view is created from code with no XML attributes, so initView(Context,
        // AttributeSet) receives null and must handle it.
        init(context, null);
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        LayoutInflater.from(context).inflate(getLayoutResId(), this);
        initView(context);
        // Runs after the plain initView, so the views looked up there already exist when the
        // attributes are applied.
        initView(context, attrs);
        initListener();
        initData(context);
    }

    protected <K extends View> K getView(int id) {
        return (K) findViewById(id);
    }

    protected abstract int getLayoutResId();

    protected abstract void initView(Context context);

    protected abstract void initView(Context context, AttributeSet attrs);

    protected abstract void initListener();

    protected abstract void initData(Context context);
}

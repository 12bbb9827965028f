/*
 * Holds what the window controller needs to show one popup: the view, window layout parameters and
 * display time in milliseconds, with empty show and dismiss hooks that subclasses can override.
 */
package com.britenix.lafaso.ui.widget.popwindow;

import android.view.View;
import android.view.WindowManager;

/**
 * 
 * 一个待显示的对话框描述类
 *
 */
public class PopView implements IPopView
{
    private long DEFAULT_DURATION = 6000L;// 显示时长,默认6秒
    private View mView;// 要显示的view
    private long mDuration = DEFAULT_DURATION; // 显示持续时间
    /**
     * No default; whatever is set here is passed unchanged to WindowManager.addView.
     */
    WindowManager.LayoutParams  mLayoutParams; //显示view到windows的参数

    public View getView() {
        return mView;
    }
    public void setView(View view) {
        this.mView = view;
    }
    public long getDuration() {
        return mDuration;
    }
    public void setDuration(long duration) {
        this.mDuration = duration;
    }
    public WindowManager.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }
    public void setLayoutParams(WindowManager.LayoutParams layoutParams) {
        this.mLayoutParams = layoutParams;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onDismiss() {
    }

}

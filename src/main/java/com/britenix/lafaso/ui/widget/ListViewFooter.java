/*
 * Footer row for a list: a small spinner and a hint text side by side, centred, with padding on
 * every side. setState chooses which of them show for each state. The loaded state shows
 * mLoadedHint, which starts as a string resource. setHintText replaces it, and the new text shows
 * from the next setState(STATE_LOADED).
 */
package com.britenix.lafaso.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.britenix.lafaso.R;

/**
 * 列表底部的加载更多：0 不显示，1 可加载更多，2 加载中，3 已全部加载（显示 setHintText 的文字）
 */
public class ListViewFooter extends LinearLayout {

    public static final int STATE_HIDE = 0;
    public static final int STATE_NORMAL = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_LOADED = 3;

    private final ProgressBar mProgressBar;
    private final TextView mHintView;
    private String mLoadedHint;

    public ListViewFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12dp in pixels, e.g. 36 at density 3; the hint gets half of it, 18, as its gap from the
        // spinner.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(mProgressBar);
        mHintView = new TextView(context);
        mHintView.setPadding(padding / 2, 0, 0, 0);
        addView(mHintView);
        mLoadedHint = context.getString(R.string.listview_footer_hint_loaded);
        // A new footer starts with both views hidden, so it takes up only its padding until a
        // state is set.
        setState(STATE_HIDE);
    }

    public void setHintText(String hint) {
        mLoadedHint = hint;
    }

    public void setState(int state) {
        switch (state) {
            case STATE_NORMAL:
                show(false, getContext().getString(R.string.xlistview_footer_hint_normal));
                break;
            case STATE_LOADING:
                show(true, getContext().getString(R.string.xlistview_footer_loading));
                break;
            case STATE_LOADED:
                show(false, mLoadedHint);
                break;
            // Any value other than 1 to 3, STATE_HIDE included, hides both views.
            default:
                mProgressBar.setVisibility(View.GONE);
                mHintView.setVisibility(View.GONE);
                break;
        }
    }

    private void show(boolean loading, String hint) {
        mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        mHintView.setVisibility(View.VISIBLE);
        mHintView.setText(hint);
    }
}

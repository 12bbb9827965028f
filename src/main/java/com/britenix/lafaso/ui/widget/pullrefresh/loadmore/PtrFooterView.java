/*
 * Footer row for a paged list that switches its progress bar, hint text and "loaded" image as
 * LoadMoreUIHandler callbacks arrive. It shows loading, finished and error states this way. All
 * three constructors call initView, which inflates the same layout and looks up the child views
 * once for every callback to reuse. onLoadVisable shows or hides the inflated inner layout rather
 * than this view itself.
 */
package com.britenix.lafaso.ui.widget.pullrefresh.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britenix.lafaso.R;

/**
 * 列表底部的加载更多视图
 */
public class PtrFooterView extends LinearLayout implements LoadMoreUIHandler {

    private LinearLayout mLayoutAll;

    private View mProgressBar;
    private TextView mHintView;
    private ImageView mLoadedImage;

    public PtrFooterView(Context context) {
        super(context);
        initView();
    }

    public PtrFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public PtrFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's views as children of this
        // LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.ptrfooter_layout, this);

        mLayoutAll = (LinearLayout) findViewById(R.id.layout_all);
        mProgressBar = (View) findViewById(R.id.xlistview_footer_progressbar);
        mHintView = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
        mLoadedImage = (ImageView) findViewById(R.id.xlistview_footer_loaded);
    }

    @Override
    public void onLoading() {

        mProgressBar.setVisibility(View.VISIBLE);
        mHintView.setVisibility(View.VISIBLE);
        mHintView.setText(R.string.xlistview_footer_hint_lazy_loading);
        mLoadedImage.setVisibility(View.GONE);

    }

    @Override
    public void onLoadFinish() {
        mLoadedImage.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mHintView.setVisibility(View.GONE);
    }

    /**
     * The waiting state leaves the footer exactly as it was.
     */
    @Override
    public void onWaitToLoadMore() {

    }

    @Override
    public void onLoadError(int errorCode, String errorMessage) {
        // mLoadedImage is left untouched; only the progress bar and hint text change.
        mProgressBar.setVisibility(View.GONE);
        mHintView.setVisibility(View.VISIBLE);
        mHintView.setText(R.string.cube_views_load_more_error);
    }

    @Override
    public void onLoadVisable(boolean visable) {
        if (visable) {
            mLayoutAll.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden footer takes no space in the list.
            mLayoutAll.setVisibility(View.GONE);
        }
    }

}

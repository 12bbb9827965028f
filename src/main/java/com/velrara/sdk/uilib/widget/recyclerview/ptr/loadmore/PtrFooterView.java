/*
 * Footer row that implements the load-more UI callbacks by switching a progress bar and a hint
 * text inside an inflated layout. Each constructor inflates the same layout, so the callbacks work
 * on any instance. Loading shows both spinner and text, finish and error hide the spinner and swap
 * the hint, and the visibility callback toggles the whole inner layout.
 */
package com.velrara.sdk.uilib.widget.recyclerview.ptr.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrara.sdk.uilib.R;

/**
 * 在RecyclerView的FooterView上的进度条、加载状态和错误提示展示
 */
public class PtrFooterView extends LinearLayout implements LoadMoreUIHandler {
	private View mProgressBar;
	private TextView mHintView;
    private RelativeLayout mLayoutAll;
	
	public PtrFooterView(Context context) {
		super(context);
		initView();
	}

	public PtrFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public PtrFooterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * Inflates into this view itself and caches the three children by id; every callback
	 * dereferences them, so the layout must contain all three ids.
	 */
	private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.ptrfooter_layout, this);
        mLayoutAll = (RelativeLayout) findViewById(R.id.layout_all);
		mProgressBar = findViewById(R.id.xlistview_footer_progressbar);
		mHintView = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
	}

	@Override
	public void onLoading() {
		mProgressBar.setVisibility(View.VISIBLE);
		mHintView.setVisibility(View.VISIBLE);
		mHintView.setText(R.string.cube_views_load_more_loading);
	}

	@Override
	public void onLoadFinish() {
		mProgressBar.setVisibility(View.GONE);
        mHintView.setVisibility(View.VISIBLE);
		mHintView.setText(R.string.cube_views_load_more_loaded_no_more);
	}

	@Override
	public void onWaitToLoadMore() {

	}

	@Override
	public void onLoadError(int errorCode, String errorMessage) {
        mProgressBar.setVisibility(View.GONE);
		mHintView.setVisibility(View.VISIBLE);
		mHintView.setText(R.string.cube_views_load_more_error);
	}

    /**
     * Hides or shows the inner layout rather than this view, so this view's own visibility is left
     * unchanged.
     */
    @Override
    public void onLoadVisable(boolean visable) {
        if(visable){
            mLayoutAll.setVisibility(VISIBLE);
        } else{
            mLayoutAll.setVisibility(GONE);
        }
    }
}

/*
 * Load-more footer that inflates a layout with a progress bar, hint text and no-more view, and
 * switches their visibility for each LoadMoreUIHandler state. Loading shows the progress bar and
 * hint, finish shows only the no-more view, error shows only an error hint, and the visibility
 * callback hides or shows the whole footer.
 */
package com.britenix.lafaso.ui.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrara.sdk.uilib.widget.recyclerview.ptr.loadmore.LoadMoreUIHandler;
import com.britenix.lafaso.R;

/***
 * 加载更多底部
 *
 */
public class PtrFooterViewPelneria extends LinearLayout implements LoadMoreUIHandler {
    protected View mProgressBar;
    protected TextView mHintTv;
    protected RelativeLayout mLayoutAll;
    protected View mNomoreView;

    public PtrFooterViewPelneria(Context context) {
        super(context);
        initView();
    }

    public PtrFooterViewPelneria(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PtrFooterViewPelneria(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected void initView() {
        // Called from the constructors, so a subclass overriding getLayoutResId runs before its
        // own fields are set and must not read them; its layout must also contain the four ids
        // looked up below.
        LayoutInflater.from(getContext()).inflate(getLayoutResId(), this);
        mLayoutAll = (RelativeLayout)findViewById(R.id.layout_all);
        mProgressBar = findViewById(R.id.progressbar_view);
        mHintTv = (TextView)findViewById(R.id.hint_tv);
        mNomoreView = findViewById(R.id.no_more_view);
    }

    protected int getLayoutResId() {
        return R.layout.ptrfooter_layout_pelneria;
    }

    @Override
    public void onLoading() {
        mHintTv.setText(R.string.xlistview_footer_hint_lazy_loading);
        mHintTv.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mNomoreView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFinish() {
        mHintTv.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mNomoreView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onWaitToLoadMore() {
    }

    @Override
    public void onLoadError(int errorCode, String errorMessage) {
        // The hint is a fixed string; errorCode and errorMessage are not shown.
        mHintTv.setText(R.string.cube_views_load_more_error);
        mHintTv.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mNomoreView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadVisable(boolean visable) {
        if(visable){
            // Toggles the whole container, leaving the inner views in the last state set.
            mLayoutAll.setVisibility(View.VISIBLE);
        }else{
            mLayoutAll.setVisibility(View.GONE);
        }
    }
}

/*
 * Swaps a content view between its own data view and loading, empty and error overlays. Each show
 * call passes an overlay view to OverlapViewHelper.showCaseLayout, and showDataView puts the data
 * view back with restoreLayout. Overlays are built on first use and cached in fields, so later
 * calls reuse the same instance and only update its text and listener. releaseVaryView drops the
 * cache. isIntercept decides whether a freshly built overlay gets this helper as its click
 * listener; onClick does nothing, so taps are consumed instead of reaching the views below.
 */
package com.velrara.sdk.uilib.support.helper;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.synerel.sdk.base.BaseApplication;
import com.velrara.sdk.uilib.R;
import com.velrara.sdk.uilib.ui.view.ErrorView;

public class VaryViewHelper implements OnClickListener {

    private OverlapViewHelper mViewHelper;

    private View mErrorView;
    private View mLoadingView;
    private View mEmptyView;

    /**
     * Read only when an overlay is first built, so changing it later has no effect on an overlay
     * that is already cached.
     */
    private boolean isIntercept = true;

    public void setInterceptIntercept(boolean isIntercept) {
        this.isIntercept = isIntercept;
    }

    private VaryViewHelper() {

    }

    private VaryViewHelper(OverlapViewHelper viewHelper) {
        mViewHelper = viewHelper;
    }

    public VaryViewHelper(View view) {
        // Every show call later replaces or restores the view passed here.
        this(new OverlapViewHelper(view));
    }

    public void showCustomErrorView(View errorView) {
        // Does not store errorView in mErrorView, so a later showErrorView still builds and reuses
        // its own ErrorView.
        mViewHelper.showCaseLayout(errorView);

        stopProgressLoading();
    }

    /**
     * 自定义空白页
     */
    public void showCustomEmptyView(View emptyView, OnClickListener onClickListener) {

        if (emptyView == null) {
            return;
        }

        mEmptyView = emptyView;

        if (onClickListener != null) {

            mEmptyView.setOnClickListener(onClickListener);
        }

        mViewHelper.showCaseLayout(mEmptyView);

        stopProgressLoading();
    }

    /**
     * 自定义空白页
     */
    public void showCustomEmptyView(int layoutId, OnClickListener onClickListener) {
        // Only the first call inflates, and only then is the listener attached. Once mEmptyView
        // exists, whether from this method or another empty-view method, layoutId and
        // onClickListener are ignored.
        if (mEmptyView == null) {
            mEmptyView = mViewHelper.inflate(layoutId);
            mEmptyView.setOnClickListener(onClickListener);
        }
        mViewHelper.showCaseLayout(mEmptyView);

        stopProgressLoading();
    }

    public void showCustomErrorView(View errorView, OnClickListener onClickListener) {

        if (errorView == null) {
            return;
        }

        mErrorView = errorView;

        if (onClickListener != null) {

            mErrorView.setOnClickListener(onClickListener);
        }

        mViewHelper.showCaseLayout(mErrorView);

        stopProgressLoading();
    }

    public void showErrorView(String tips, OnClickListener onClickListener) {

        if (mErrorView == null) {
            mErrorView = new ErrorView(BaseApplication.getAppContext());
            // Default button target is this helper; a non-null onClickListener below replaces it
            // through setBtn.
            if (isIntercept) {
                ((ErrorView) mErrorView).setBtn(this);
            }
        }
        // A null tips keeps the text the cached view last showed.
        if (tips != null) {
            ((ErrorView) mErrorView).setTextData(tips);
        }

        if (onClickListener != null) {

            ((ErrorView) mErrorView).setBtn(onClickListener);
        }

        mViewHelper.showCaseLayout(mErrorView);

        stopProgressLoading();
    }

    public void showLoadingView(String tips) {
        if (mLoadingView == null) {
            mLoadingView = mViewHelper.inflate(R.layout.layout_loadingview);

            mLoadingView.findViewById(R.id.loading_layout).setBackgroundColor(Color.WHITE);
            if (isIntercept) {
                mLoadingView.setOnClickListener(this); //loading 状态点击不能穿透
            }
        }
        if (tips != null) {
            ((TextView) mLoadingView.findViewById(R.id.loading_tips_show)).setText(tips);
        }
        mViewHelper.showCaseLayout(mLoadingView);
        startProgressLoading();
    }

    public void showEmptyView(String tips, OnClickListener onClickListener) {
        // Unlike showEmptyView(String), this never installs the intercepting listener; the view
        // gets a listener only when one is passed.
        if (mEmptyView == null) {
            mEmptyView = mViewHelper.inflate(R.layout.layout_emptyview);
        }

        if (tips != null) {
            ((TextView) mEmptyView.findViewById(R.id.empty_tips_show)).setText(tips);

        }

        if (onClickListener != null) {

            mEmptyView.setOnClickListener(onClickListener);
        }

        mViewHelper.showCaseLayout(mEmptyView);

        stopProgressLoading();
    }

    public void showEmptyView(String tips) {
        if (mEmptyView == null) {
            mEmptyView = mViewHelper.inflate(R.layout.layout_emptyview);
            if (isIntercept) {
                mEmptyView.setOnClickListener(this); //空页面状态点击不能穿透
            }
        }
        if (tips != null) {
            ((TextView) mEmptyView.findViewById(R.id.empty_tips_show)).setText(tips);
        }
        mViewHelper.showCaseLayout(mEmptyView);
        stopProgressLoading();
    }

    public void showDataView() {
        // The cached overlays are kept, so the next show call reuses them.
        mViewHelper.restoreLayout();  //恢复原始view
        stopProgressLoading();
    }

    private void stopProgressLoading() {
    }

    private void startProgressLoading() {
    }

    public void releaseVaryView() {
        // Only the overlay references are cleared and mViewHelper is kept, so a later show call
        // builds fresh overlays.
        try {
            mErrorView = null;
            mLoadingView = null;
            mEmptyView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        //可在此做拦截
    }
}

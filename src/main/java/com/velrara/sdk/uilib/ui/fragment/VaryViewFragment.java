/*
 * Fragment base that wraps the subclass's data view in a VaryViewHelper and forwards every
 * loading, empty, error and data request to it, including the custom empty and error variants. The
 * helper is created in initView, so every show method requires initView to have run first.
 * onDestroy releases the cached overlays, and the next show call after that builds new ones.
 */
package com.velrara.sdk.uilib.ui.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.synerel.sdk.customui.fragment.BaseFragment;
import com.velrara.sdk.uilib.support.helper.VaryViewHelper;

public abstract class VaryViewFragment extends BaseFragment {

    protected VaryViewHelper varyViewHelper;

    @Override
    protected void initView(View rootView) {

        // rootView is not used; the view that the overlays replace comes from provideDataView.
        varyViewHelper = new VaryViewHelper(provideDataView());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards the case where the fragment is destroyed before initView has created the helper.
        if (varyViewHelper != null) {
            varyViewHelper.releaseVaryView();
        }
    }

    /**
     * 返回作用于替换的数据View
     *
     * @return 数据view
     */
    abstract public View provideDataView();

    /**
     * 显示内容页面
     */
    public void showDataView() {
        varyViewHelper.showDataView();
    }

    /***
     * 空数据
     */
    public void showEmptyView() {
        // Passes a null tip, so the empty view keeps its current text.
        varyViewHelper.showEmptyView(null);
    }

    /**
     * 显示空view
     *
     * @param tips 可自定义提示语
     */
    public void showEmptyView(String tips) {
        varyViewHelper.showEmptyView(tips);
    }

    /**
     * 显示空view
     *
     * @param tips 可自定义提示语
     */
    public void showEmptyView(String tips, OnClickListener onClickListener) {
        // The listener is attached only when non-null; this path never adds the helper's
        // intercepting listener.
        varyViewHelper.showEmptyView(tips, onClickListener);
    }

    /**
     * 自定义空view
     */
    public void showCustomEmptyView(View emptyView, OnClickListener onClickListener) {
        // A null emptyView is ignored and the current state stays on screen.
        varyViewHelper.showCustomEmptyView(emptyView, onClickListener);
    }

    /**
     * 自定义空view
     */
    public void showCustomEmptyView(int layoutId, OnClickListener onClickListener) {
        // layoutId is inflated only if no empty view is cached yet; otherwise the cached view is
        // shown and the listener is ignored.
        varyViewHelper.showCustomEmptyView(layoutId, onClickListener);
    }

    /**
     * 显示正在加载
     */
    public void showLoadingView() {
        varyViewHelper.showLoadingView(null);
    }

    /**
     * 显示正在加载
     *
     * @param tips 可自定义提示语
     */
    public void showLoadingView(String tips) {
        varyViewHelper.showLoadingView(tips);
    }

    /**
     * 自定义错误页
     */
    public void showCustomErrorView(View errorView, OnClickListener onClickListener) {
        // The custom error view is shown but not cached, so a later showErrorView shows the
        // helper's own ErrorView.
        varyViewHelper.showCustomErrorView(errorView, onClickListener);
    }

    /**
     * 显示数据加载异常的页面,需要重新加载
     */
    public void showErrorView() {
        varyViewHelper.showErrorView(null, null);
    }

    public void showErrorView(OnClickListener onClickListener) {
        varyViewHelper.showErrorView(null, onClickListener);
    }

    /**
     * 显示错误的页面,需要重新刷新,常用于网络情况不好请求服务器失败的情况
     *
     * @param promptText 可自定义提示语
     */
    public void showErrorView(String promptText) {
        varyViewHelper.showErrorView(promptText, null);
    }

    /**
     * 显示错误的页面,需要重新刷新,常用于网络情况不好请求服务器失败的情况
     *
     * @param promptText 可自定义提示语
     */
    public void showErrorView(String promptText, OnClickListener onClickListener) {
        // The listener replaces the error button's target on the cached ErrorView and stays
        // attached for later calls.
        varyViewHelper.showErrorView(promptText, onClickListener);
    }

}

/*
 * Activity base that wraps the subclass's data view in a VaryViewHelper and forwards loading,
 * empty, error and data requests to it. The helper is created in initView, so every show method
 * requires initView to have run first. The helper's overlays are released in onDestroy.
 */
package com.velrara.sdk.uilib.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.synerel.sdk.customui.activity.BaseActivity;
import com.velrara.sdk.uilib.support.helper.VaryViewHelper;

public abstract class VaryViewActivity extends BaseActivity {

    protected VaryViewHelper varyViewHelper;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // provideDataView is called here, so the subclass must be able to return its data view
        // when initView runs.
        varyViewHelper = new VaryViewHelper(provideDataView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the case where the activity is destroyed before initView has created the helper.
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
     * 显示数据
     */
    public void showDataView() {
        varyViewHelper.showDataView();
    }

    /**
     * 空数据
     */
    public void showEmptyView() {
        // A null tip leaves the layout's text, or the text from the last call, in place.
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
     * 正在加载
     */
    public void showLoadingView() {
        varyViewHelper.showLoadingView(null);
    }

    /**
     * 正在加载
     *
     * @param tips 可自定义提示语
     */
    public void showLoadingView(String tips) {
        varyViewHelper.showLoadingView(tips);
    }

    /**
     * 显示错误页，刷新整个页面 等
     */
    public void showErrorView() {
        // With no listener, the error button keeps its first target: this helper when intercepting
        // is on, so taps do nothing.
        varyViewHelper.showErrorView(null, null);
    }

    public void showErrorView(OnClickListener onClickListener) {
        varyViewHelper.showErrorView(null, onClickListener);
    }

    /**
     * 显示错误页，刷新整个页面
     *
     * @param promptText 可自定义提示语
     */
    public void showErrorView(String promptText) {
        varyViewHelper.showErrorView(promptText, null);
    }

    /**
     * 显示错误页，刷新整个页面
     *
     * @param promptText 可自定义提示语
     */
    public void showErrorView(String promptText, OnClickListener onClickListener) {
        // A non-null listener replaces the error button's target and stays attached to the cached
        // ErrorView for later calls.
        varyViewHelper.showErrorView(promptText, onClickListener);
    }

}

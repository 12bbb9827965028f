package com.britenix.lafaso.ui.widget.pullrefresh.loadmore;

/**
 * Footer callbacks, one per load-more state. onLoadVisable hides or shows the whole footer, not
 * only its contents.
 */
public interface LoadMoreUIHandler {


    /**
     * When can load more, you can prepare to loading UI, for example you can show a footer view
     */
    public void onWaitToLoadMore();


    /**
     * When finish load more data, you can hide loading layer
     */
    public void onLoadFinish();

    /**
     * 当加载过程中出现错误时
     *
     * @param errorCode    错误码
     * @param errorMessage 错误消息
     */
    public void onLoadError(int errorCode, String errorMessage);

    /**
     * 在加载的过程中，你可展现loading来告诉用户正在加载
     * 这个方法是展示Loading样式
     */
    public void onLoading();

    /**
     * 显示或者隐藏加载条目
     *
     * @param visable 是否显示加载条目
     */
    public void onLoadVisable(boolean visable);

}

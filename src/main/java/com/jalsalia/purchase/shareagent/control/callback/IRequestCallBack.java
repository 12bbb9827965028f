/*
 * One generic callback type serves both scene-map requests and share-content requests.
 */
package com.jalsalia.purchase.shareagent.control.callback;

/**
 * 分享数据请求回调：status 为 0 时成功
 */
public interface IRequestCallBack<T> {
    void onResponse(int status, T data);
}

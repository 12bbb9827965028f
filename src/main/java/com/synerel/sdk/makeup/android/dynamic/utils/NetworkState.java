package com.synerel.sdk.makeup.android.dynamic.utils;

/**
 * @ClassName: NetworkState
 */

public enum NetworkState {
    /**
     * 无线网络
     */
    WIFI,

    /**
     * 移动网络
     */
    MOBILE,

    /**
     * 不知道的网络
     */
    UNKNOW,

    /**
     * 网络不可用
     */
    UNCONNECTED,

    /**
     * 网络正在连接
     */
    CONNECTING
}

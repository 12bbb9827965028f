/*
 * Holds numeric error codes from 5000 to 5008 for download failures, together with Chinese
 * user-facing messages; each ERROR_ string pairs with the CODE_ constant of the same suffix.
 */
package com.synerel.sdk.makeup.android.dynamic.download.constants;

/**
 * @ClassName: ExceptionConstants
 */

public class ExceptionConstants {

    /**
     * 网络环境不通
     */
    public static final int CODE_NETWORK_INVALID = 5000;
    /**
     * 本地已下载文件时被删除、移动
     */
    public static final int CODE_FILE_DELETE_WHEN_DOWNLOAD = 5001;
    /**
     * 获取本地缓存文件异常
     */
    public static final int CODE_GET_CACHE_FILE = 5002;
    /**
     * 缓存文件异常
     */
    public static final int CODE_DO_CACHE_FILE = 5003;
    /**
     * 服务端数据异常
     */
    public static final int CODE_SERVER_DATA = 5004;
    /**
     * 服务器下载的文件不存在
     */
    public static final int CODE_SERVER_FILE_NOT_FOUND = 5005;
    /**
     * 当前网络状况不佳
     */
    public static final int CODE_NETWORK_WEAK = 5006;
    /**
     * 未定义错误
     */
    public static final int CODE_ERROR_UNDEFINE = 5007;

    /**
     * 缓存文件不存在
     */
    public static final int CODE_CAHCE_FILE_NOT_FOUND = 5008;

    /**
     * Eight messages cover the nine codes: CODE_ERROR_UNDEFINE (5007) has no matching message
     * here, so callers need their own text for it.
     */
    public static final String ERROR_NETWORK_INVALID = "当前网络不可用";
    public static final String ERROR_FILE_DELETE_WHEN_DOWNLOAD = "下载文件被删除";
    public static final String ERROR_GET_CACHE_FILE = "获取缓存文件异常";
    public static final String ERROR_DO_CACHE_FILE = "执行缓存时发生异常";
    public static final String ERROR_SERVER_DATA = "服务端数据异常";
    public static final String ERROR_SERVER_FILE_NOT_FOUND = "服务端文件不存在";
    public static final String ERROR_NETWORK_WEAK = "当前网络状况不佳";
    public static final String ERROR_CAHCE_FILE_NOT_FOUND = "缓存文件不存在";
}

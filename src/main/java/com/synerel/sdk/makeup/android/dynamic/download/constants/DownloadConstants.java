package com.synerel.sdk.makeup.android.dynamic.download.constants;

import android.os.Environment;

/**
 * @ClassName: DownloadConstants
 * @Description: 框架使用的静态数据
 */

public class DownloadConstants {

    /**
     * 未定义错误类型
     */
    public static final int CODE_UNDEFINE = 0;
    /**
     * 网络不可用
     */
    public static final int CODE_INTERNET_UNUSEFULL = 1;
    /**
     * 磁盘不可用
     */
    public static final int CODE_STORAGE_UNUSEFULL = 2;
    /**
     * 用户主动取消下载
     */
    public static final int CODE_USER_CANCEL_DOWNLOAD = 3;

    /**
     * 下载文件出错
     */
    public static final int CODE_FILE_ERROR = 4;
    /**
     * 存储目录已被占用
     */
    public static final int CODE_STORAGE_PATH_CONFLICT = 5;

    /**
     * 缓存的目录(包括下载解压与拷贝)
     */
    public static final String DOWNLOAD_CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jalsalia/virtualdownload/";

}

/*
 * Integer codes for a cached resource's version state: not found, needs an update, or already
 * current.
 */
package com.synerel.sdk.makeup.android.dynamic.cache;

/**
 * 缓存版本状态常量
 */

public class CacheVersionConstants {

    //版本未发现
    public static final int VERSION_NOT_FOUND = 1;
    //版本需要更新
    public static final int VERSION_NEED_UPDATE = 2;
    //版本已经最新
    public static final int VERSION_LATEST = 3;

    public @interface VersionInfo
    {

    }

}

/*
 * Cache contract keyed by FileMeta: look up an entry, add a file under its key, remove one key, or
 * clear everything.
 */
package com.synerel.sdk.makeup.android.dynamic.cache;

import java.io.File;

interface ICacheManager {

    /**
     * 拿到缓存信息
     */
    CacheInfo getCacheInfo(FileMeta fileMeta);

    /**
     * 向缓存中添加待缓存的元素
     */
    boolean addFileMetaToCache(FileMeta fileMeta, File file);

    /**
     * 从缓存中移除该元素
     */
    boolean removeFileMetaFromCache(FileMeta fileMeta);

    /**
     * 清空缓存中所有资源
     */
    boolean clearAllCache();

}

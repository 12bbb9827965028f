/*
 * Names of the cache directory and of the index file inside it.
 */
package com.synerel.sdk.makeup.android.dynamic.cache;

class CacheConfig {
    /**
     * 缓存目录名称
     */
    public static final String CACHE_FOLDER_NAME = "virtualcache";
    public static final String CACHE_INDEX_NAME  = "cacheindex";
}

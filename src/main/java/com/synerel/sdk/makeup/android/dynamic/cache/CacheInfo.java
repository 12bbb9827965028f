/*
 * Serializable record of one cache entry, written to and read from the JSON index, whose identity
 * depends on the key alone.
 */
package com.synerel.sdk.makeup.android.dynamic.cache;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

/**
 * 缓存信息
 */
public class CacheInfo implements Serializable {

    // id
    public String key;
    // 最后更新时间
    public String lastModify;
    // 路径
    public String filepath;

    @Override
    public String toString() {
        return "CacheInfo{" +
                "key='" + key + '\'' +
                '}';
    }

    /**
     * Equality and hashCode use only key, so two entries with the same key but different paths or
     * timestamps are equal; CacheManager relies on this when it calls List.contains.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CacheInfo cacheInfo = (CacheInfo) o;

        return key.equals(cacheInfo.key);

    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    /**
     * 判断CacheInfo有效性
     *
     * @param cacheInfo 需要判断的cacheInfo
     * @return true标识合法，false标识不合法
     */
    public static boolean isValid(CacheInfo cacheInfo) {
        // An entry is valid when it is non-null, all three fields are non-empty, and filepath
        // names something that exists and is not a regular file.
        boolean result = false;
        result = cacheInfo != null;
        result = result && !TextUtils.isEmpty(cacheInfo.key);
        result = result && !TextUtils.isEmpty(cacheInfo.lastModify);
        result = result && !TextUtils.isEmpty(cacheInfo.filepath);

        if (result) {
            File cacheFile = new File(cacheInfo.filepath);
            // key对应文件夹
            result = cacheFile.exists() && !cacheFile.isFile();
        }

        return result;
    }
}

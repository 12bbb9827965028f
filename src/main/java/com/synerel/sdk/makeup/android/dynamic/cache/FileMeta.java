/*
 * Base metadata for a cacheable resource: a key and a last-modified string, both required for
 * validity.
 */
package com.synerel.sdk.makeup.android.dynamic.cache;

import android.text.TextUtils;

/**
 * 各项资源的元信息定义基类
 */
public class FileMeta {

    protected String mKey;
    protected String mLastModify;

    public static final String LAST_MODIFY_IGNORE = "lastModifyIgnore";

    public FileMeta() {

    }

    public String getKey() {
        return mKey;
    }

    public String getLastModify() {
        return mLastModify;
    }

    public void setKey(String key) {
        this.mKey = key;
    }

    public void setLastModify(String lastModify) {
        this.mLastModify = lastModify;
    }

    public boolean isIgnoreLastModify() {
        // True only when lastModify is exactly the marker lastModifyIgnore; null or any other
        // value gives false.
        return !TextUtils.isEmpty(mLastModify) && mLastModify.equals(LAST_MODIFY_IGNORE);
    }

    public boolean isValid() {
        // CacheManager calls this to reject a meta before doing any index work.
        return !TextUtils.isEmpty(mKey) && !TextUtils.isEmpty(mLastModify);
    }
}

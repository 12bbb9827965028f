/*
 * Metadata for a dynamic library, whose key also sets its sub-folder and turns off last-modified
 * versioning.
 */
package com.synerel.sdk.makeup.android.dynamic.cache;

import com.synerel.sdk.makeup.android.dynamic.vsface.cache.filemeta.ModuleFileMeta;

import java.io.File;

/**
 * 动态库元信息
 */

public class LibFileMeta extends ModuleFileMeta {


    public LibFileMeta() {
        super();
    }


    /**
     * The ignore marker is non-empty, so isValid holds once a non-empty key is set; a later
     * setLastModify can still replace it.
     */
    @Override
    public void setKey(String key) {
        super.setKey(key);
        //子文件夹为libs/key
        mSubFolder = "libs" + File.separator + mKey;
        // 暂不设置版本信息
        mLastModify = LAST_MODIFY_IGNORE;
    }

    public static LibFileMeta getInstance() {
        return new LibFileMeta();
    }

}

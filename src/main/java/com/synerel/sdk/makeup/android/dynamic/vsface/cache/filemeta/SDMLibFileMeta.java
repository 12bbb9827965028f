/*
 * Fixed cache metadata for the SDM library archive: subfolder vsface/sdm/libs, key "sdmlib",
 * VSFACE_LIB_VERSION and a literal last-modify value, with setKey made a no-op so the key stays
 * fixed.
 */
package com.synerel.sdk.makeup.android.dynamic.vsface.cache.filemeta;

import com.synerel.sdk.makeup.android.dynamic.vsface.config.VSFaceConfig;
import com.synerel.sdk.makeup.android.dynamic.vsface.config.VSFaceStorageConfig;

public final class SDMLibFileMeta extends ModuleFileMeta {
    /**
     * Builds a new instance on every call; no instance is shared.
     */
    public static SDMLibFileMeta getInstance() {
        return new SDMLibFileMeta();
    }

    public SDMLibFileMeta() {
        mSubFolder = VSFaceStorageConfig.getStorageSDMLibsFolder();
        mKey = VSFaceConfig.CACHE_KEY_SDM_LIB;
        mVersion = VSFaceConfig.VSFACE_LIB_VERSION;
        mLastModify = "lastModifyIgnore";
    }

    // 缓存key固定，不允许修改
    @Override
    public void setKey(String key) {
    }

}

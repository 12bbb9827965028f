/*
 * Fixed cache metadata for the TF library archive: subfolder vsface/tensorflow/libs, key "tflib",
 * VSFACE_LIB_VERSION (shared with the SDM library) and a literal last-modify value, with setKey
 * made a no-op.
 */
package com.synerel.sdk.makeup.android.dynamic.vsface.cache.filemeta;

import com.synerel.sdk.makeup.android.dynamic.vsface.config.VSFaceConfig;
import com.synerel.sdk.makeup.android.dynamic.vsface.config.VSFaceStorageConfig;

public final class TFLibFileMeta extends ModuleFileMeta {
    /**
     * Builds a new instance on every call; no instance is shared.
     */
    public static TFLibFileMeta getInstance() {
        return new TFLibFileMeta();
    }

    public TFLibFileMeta() {
        mSubFolder = VSFaceStorageConfig.getStorageTFLibsFolder();
        mKey = VSFaceConfig.CACHE_KEY_TF_LIB;
        mVersion = VSFaceConfig.VSFACE_LIB_VERSION;
        mLastModify = "lastModifyIgnore";
    }

    // 缓存key固定，不允许修改
    @Override
    public void setKey(String key) {
    }
}

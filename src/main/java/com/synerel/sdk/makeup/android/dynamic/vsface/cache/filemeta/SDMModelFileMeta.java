/*
 * Fixed cache metadata for the SDM model archive: subfolder vsface/sdm/model, key "sdmmodel",
 * VSFACE_MODEL_VERSION and a literal last-modify value, with setKey made a no-op so the key stays
 * fixed.
 */
package com.synerel.sdk.makeup.android.dynamic.vsface.cache.filemeta;

import com.synerel.sdk.makeup.android.dynamic.vsface.config.VSFaceConfig;
import com.synerel.sdk.makeup.android.dynamic.vsface.config.VSFaceStorageConfig;

public final class SDMModelFileMeta extends ModuleFileMeta {
    /**
     * Builds a new instance on every call; no instance is shared.
     */
    public static SDMModelFileMeta getInstance() {
        return new SDMModelFileMeta();
    }

    public SDMModelFileMeta() {
        mSubFolder = VSFaceStorageConfig.getStorageSDMModelsFolder();
        mKey = VSFaceConfig.CACHE_KEY_SDM_MODEL;
        mVersion = VSFaceConfig.VSFACE_MODEL_VERSION;
        mLastModify = "lastModifyIgnore";
    }

    // 缓存key固定，不允许修改
    @Override
    public void setKey(String key) {
    }
}

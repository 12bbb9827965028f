/*
 * Holds version and storage-folder data for a downloadable module on top of the FileMeta cache
 * entry. Each concrete subclass fills mSubFolder, mVersion and the inherited key in its
 * constructor. isValid then joins the base check with a check on the three module fields.
 * mMinVersion starts at "0.0", the same value as IGNORE_MIN_VERSION.
 */
package com.synerel.sdk.makeup.android.dynamic.vsface.cache.filemeta;

import com.synerel.sdk.makeup.android.dynamic.cache.FileMeta;
import com.synerel.sdk.makeup.android.dynamic.utils.Validates;

/**
 * <p>
 * Description : 文件模块接口定义.<br/>
 */
public abstract class ModuleFileMeta extends FileMeta {
    /**
     * 插件版本的最小限制：若为 0.0 则无依赖限制
     */
    public static final String IGNORE_MIN_VERSION = "0.0";

    /**
     * 插件的最低依赖版本
     */
    protected String mMinVersion = "0.0";
    /**
     * 插件的版本
     */
    protected String mVersion;

    protected String mSubFolder;

    public String getMinVersion() {
        return mMinVersion;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setMinVersion(String mMinVersion) {
        this.mMinVersion = mMinVersion;
    }

    public void setVersion(String mVersion) {
        this.mVersion = mVersion;
    }

    public String getSubFolder() {
        return mSubFolder;
    }

    @Override
    public boolean isValid() {
        // Short-circuits: if FileMeta.isValid fails, the module fields are never checked;
        // otherwise the meta is invalid when Validates.anyEmpty flags the min version, version or
        // subfolder.
        return super.isValid() && !Validates.anyEmpty(mMinVersion, mVersion, mSubFolder);
    }
}

/*
 * Holds one cache lookup result: the folder containing the files and a version state that defaults
 * to 1, delivered through IVersionResult.
 */
package com.synerel.sdk.makeup.android.dynamic.vsface.cache;

import com.synerel.sdk.makeup.android.dynamic.cache.CacheVersionConstants;

public class VersionResult {
    /**
     * 文件所在目录
     */
    public String fileFolderPath = null;

    /**
     * 文件版本信息
     *
     * @see CacheVersionConstants.VersionInfo
     */
    @CacheVersionConstants.VersionInfo
    public int versionInfo = 1;

    public interface IVersionResult {
        void callback(VersionResult versionResult);
    }
}

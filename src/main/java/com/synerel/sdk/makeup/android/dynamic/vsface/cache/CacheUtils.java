/*
 * Builds cache managers for the SDM model, TF model and library caches, each rooted at its meta's
 * subfolder under the base cache path. It also reads cache entries from those managers and decides
 * whether a module needs a download, an update or nothing. isCacheValid reads the stored entry and
 * removes it when it is invalid or required files are missing; otherwise it compares the meta's
 * last-modify stamp with the cached one.
 */
package com.synerel.sdk.makeup.android.dynamic.vsface.cache;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.sdk.makeup.android.dynamic.cache.CacheInfo;
import com.synerel.sdk.makeup.android.dynamic.cache.CacheManager;
import com.synerel.sdk.makeup.android.dynamic.cache.FileMeta;
import com.synerel.sdk.makeup.android.dynamic.vsface.cache.filemeta.ModuleFileMeta;
import com.synerel.sdk.makeup.android.dynamic.vsface.cache.filemeta.SDMModelFileMeta;
import com.synerel.sdk.makeup.android.dynamic.vsface.cache.filemeta.TFModelFileMeta;
import com.synerel.sdk.makeup.base.io.FileUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * 对cache进行其它方式的更进一步的封装
 *
 */
public class CacheUtils {
    /**
     * 获取sdm 模型相关的cache manager
     */
    public static CacheManager getSDMModelCacheManager(final Context context) {
        // The folder is the base cache path, then File.separator, then the meta's subfolder. The
        // SDM and TF getters use their singleton metas and the lib getter uses the meta it is
        // given, so each distinct subfolder gets its own manager.
        final String cacheFolderPath = CacheManager.getBaseCachePath(context) + File.separator
                                       + SDMModelFileMeta.getInstance().getSubFolder();
        return CacheManager.getInstance(context, cacheFolderPath);
    }

    /**
     * 获取tf 模型相关的cache manager
     */
    public static CacheManager getTFModelCacheManager(final Context context) {
        final String cacheFolderPath = CacheManager.getBaseCachePath(context) + File.separator
                                       + TFModelFileMeta.getInstance().getSubFolder();
        return CacheManager.getInstance(context, cacheFolderPath);
    }

    /**
     * 获取动态库相关的cache manager
     */
    public static CacheManager getLibCacheManager(final Context context, final ModuleFileMeta libFileMeta) {
        final String cacheFolderPath = CacheManager.getBaseCachePath(context) + File.separator
                                       + libFileMeta.getSubFolder();
        return CacheManager.getInstance(context, cacheFolderPath);
    }


    /**
     * 获取sdm 模型相关的SDMCacheInfo
     */
    public static CacheInfo getSDMCacheInfo(Context context) {
        // The entry is looked up in the manager built from the same meta's subfolder, so the
        // manager and the meta key match.
        CacheManager manager = getSDMModelCacheManager(context);
        FileMeta fileMeta = SDMModelFileMeta.getInstance();
        return manager.getCacheInfo(fileMeta);
    }

    /**
     * 获取tf 模型相关的CacheInfo
     */
    public static CacheInfo getTFCacheInfo(Context context) {
        CacheManager manager = getTFModelCacheManager(context);
        FileMeta fileMeta = TFModelFileMeta.getInstance();
        return manager.getCacheInfo(fileMeta);
    }

    /**
     * 获取动态库的cacheinfo
     */
    public static CacheInfo getLibCacheInfo(Context context, ModuleFileMeta moduleFileMeta) {
        CacheManager manager = getLibCacheManager(context, moduleFileMeta);
        FileMeta fileMeta = moduleFileMeta;
        return manager.getCacheInfo(fileMeta);
    }


    /**
     * {@link #isCacheValid(String[], ModuleFileMeta, CacheManager)}
     *
     * @param requiredFileName 需要检查的文件
     * @param moduleFileMeta   filemeta
     * @param cacheManager     cache manager
     * @return 对象
     */
    public static VersionResult isCacheValid(String requiredFileName, ModuleFileMeta moduleFileMeta,
                                             CacheManager cacheManager) {
        // A null or empty name returns a new VersionResult at once, without reading or removing
        // any cache entry and without setting versionInfo.
        if (TextUtils.isEmpty(requiredFileName)) {
            return new VersionResult();
        }

        return isCacheValid(new String[]{requiredFileName}, moduleFileMeta, cacheManager);
    }

    /**
     * 默认需要下载；cache无效或所需文件不存在时移除filemeta cache <br/>
     * cache有效时 使用 lastmodify 判断是否需要更新
     *
     * @param requiredFileName 需要检查的文件
     * @param moduleFileMeta   filemeta
     * @param cacheManager     cache manager
     * @return 版本检查结果
     */
    public static VersionResult isCacheValid(String[] requiredFileName, ModuleFileMeta moduleFileMeta,
                                             CacheManager cacheManager) {
        // Starts at code 1, so every path that fails before the stamp comparison reports a
        // download.
        VersionResult versionResult = new VersionResult();
        versionResult.versionInfo = 1;// 需要下载

        //读取存储 cache中的信息 lastmodify filepath 来判断版本是否是有效的
        CacheInfo moduleCacheInfo = cacheManager.getCacheInfo(moduleFileMeta);
        // An invalid entry is removed from the manager; versionInfo stays 1 and fileFolderPath is
        // left unset.
        if (!CacheInfo.isValid(moduleCacheInfo)) {
            cacheManager.removeFileMetaFromCache(moduleFileMeta);
        } else {
            // The required names are checked against the cached folder path; a missing file also
            // removes the entry and keeps code 1.
            if (!FileUtils.exists(moduleCacheInfo.filepath, requiredFileName)) {
                //本地缺少所需文件 移除filemeta cache
                cacheManager.removeFileMetaFromCache(moduleFileMeta);
            } else {
                versionResult.fileFolderPath = moduleCacheInfo.filepath;//cache返回本地路径

                // Requires getLastModify() to be non-null. Example: meta stamp "B" and cached
                // stamp "A" give 2, with the local path still returned; equal stamps give 3.
                if (moduleFileMeta.getLastModify().equals(moduleCacheInfo.lastModify)) {
                    versionResult.versionInfo = 3;// 未修改
                } else {
                    versionResult.versionInfo = 2;// 需要更新
                }
            }
        }
        return versionResult;
    }

    /**
     * 根据文件名 匹配出文件对应的md5值
     */
    private static String getMatchFileMD5(String filename, List<FileInfo.FileItemInfo> fileInfo) {
        // Returns null when the name or the list is empty, or when no entry matches.
        String ret = null;
        if (TextUtils.isEmpty(filename) || fileInfo == null || fileInfo.size() == 0) {
            return ret;
        }

        // Scans in list order and returns the first matching md5. An entry with an empty name or
        // md5 ends the scan, so entries after it are never checked. Example: looking for b in
        // [a:x, "":y, b:z] returns null.
        for (FileInfo.FileItemInfo info : fileInfo) {
            String itemfilename = info.filename;
            String itemmd5 = info.md5;
            if (TextUtils.isEmpty(itemfilename) || TextUtils.isEmpty(itemmd5)) {
                break;
            }

            if (filename.equals(itemfilename)) {
                ret = info.md5;
                break;
            }
        }
        return ret;
    }
}

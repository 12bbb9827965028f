/*
 * Checks on a pool thread whether a module's cached files are current and hands the VersionResult
 * to a callback. getInstance returns null unless the file names, meta and manager pass its checks.
 * getVersionResult schedules the check for the given callback, while run() uses the callback that
 * getVersionResult last stored.
 */
package com.synerel.sdk.makeup.android.dynamic.vsface.cache;

import com.synerel.sdk.makeup.android.dynamic.cache.CacheManager;
import com.synerel.sdk.makeup.android.dynamic.download.threadtask.ThreadPool;
import com.synerel.sdk.makeup.android.dynamic.utils.Validates;
import com.synerel.sdk.makeup.android.dynamic.vsface.cache.filemeta.ModuleFileMeta;

/**
 * 检测common（lib或者sdm)的版本号
 */
public class CommonCacheService implements Runnable {

    private String[] mRequiredFileNames;
    private ModuleFileMeta mModuleFileMeta;
    private CacheManager mCacheManager;

    /**
     * Volatile because it is written by the caller of getVersionResult and read in run(), possibly
     * on another thread.
     */
    private volatile VersionResult.IVersionResult mIVersionResult;


    public static CommonCacheService getInstance(String[] requiredFileNames, ModuleFileMeta moduleFileMeta, CacheManager cacheManager) {
        // Returns null instead of throwing when the names are empty, the meta is not valid or the
        // manager is null, so callers must check the result.
        return (!Validates.anyEmpty(requiredFileNames) && moduleFileMeta.isValid()
                && cacheManager != null)
                ? new CommonCacheService(requiredFileNames, moduleFileMeta, cacheManager) : null;
    }

    private CommonCacheService(String[] requiredFileNames, ModuleFileMeta moduleFileMeta, CacheManager cacheManager) {
        mRequiredFileNames = requiredFileNames;
        mModuleFileMeta = moduleFileMeta;
        mCacheManager = cacheManager;
    }

    /**
     * 异步检查cache版本 并回调结果
     */
    public void getVersionResult(VersionResult.IVersionResult iVersionResult) {
        // A null callback schedules nothing. Each call delivers its result to its own callback,
        // on a pool thread, not the caller's.
        if (iVersionResult != null) {
            mIVersionResult = iVersionResult;
            final VersionResult.IVersionResult callback = iVersionResult;
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    checkAndCallback(callback);
                }
            });
        }
    }

    @Override
    public void run() {
        checkAndCallback(mIVersionResult);
    }

    private void checkAndCallback(VersionResult.IVersionResult iVersionResult) {
        VersionResult versionResult = CacheUtils.isCacheValid(mRequiredFileNames, mModuleFileMeta, mCacheManager);
        // Code 1 means the entry was invalid or files were missing; the entry is removed from the
        // manager before the callback runs.
        if (versionResult.versionInfo == 1) {
            mCacheManager.removeFileMetaFromCache(mModuleFileMeta);
        }
        if (versionResult != null) {
            iVersionResult.callback(versionResult);
        }
    }
}

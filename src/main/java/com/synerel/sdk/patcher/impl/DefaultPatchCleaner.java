/*
 * Deletes cached patch files and directories that no longer match the given patch list. clean
 * picks the external cache directory and falls back to the internal one. It lists the entries in
 * the patches subdirectory whose names end in .apatch or contain no dot, and removes each one that
 * canDelete approves. Exceptions are printed and swallowed, leaving any remaining files in place.
 */
package com.synerel.sdk.patcher.impl;

import android.content.Context;

import com.synerel.sdk.base.utils.FWLog;
import com.synerel.sdk.patcher.PatchCleaner;
import com.synerel.sdk.patcher.model.entity.IPatch;
import com.synerel.sdk.patcher.model.entity.PatchInfo;
import com.synerel.sdk.patcher.model.entity.PatchInfoV2;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

public class DefaultPatchCleaner implements PatchCleaner {

    @Override
    public <T extends IPatch> void clean(Context context, final List<T> patchInfos) {
        try {
            File cacheFileDir = context.getExternalCacheDir();
            if (cacheFileDir == null || !cacheFileDir.exists()) {
                cacheFileDir = context.getCacheDir();
                if (cacheFileDir != null && !cacheFileDir.exists()) {
                    cacheFileDir = null;
                }
            }

            File patchCacheDir = new File(cacheFileDir, "patches");

            File[] filesInDir = patchCacheDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    // Trimming lets a name such as x.apatch with trailing spaces still match;
                    // dotless names cover checksum-named directories.
                    return filename != null && (filename.trim().endsWith(".apatch") || !filename.contains("."));
                }
            });

            if (filesInDir != null) {
                for (File cacheFile : filesInDir) {
                    if (canDelete(cacheFile, patchInfos)) {
                        boolean result = cacheFile.delete();
                        FWLog.info("delete no need cached patch file:" + cacheFile.getAbsolutePath() + " " + (result ? "success" : "failed"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An entry survives if a listed patch matches it, or if the list holds any patch not of the
     * kind it is checked against. Directories match a PatchInfoV2 checksum, and files match a
     * PatchInfo id plus .apatch. So id 42 keeps 42.apatch, any PatchInfoV2 in the list keeps every
     * file, and an empty list deletes everything the filter matched.
     */
    private  <T extends IPatch>  boolean canDelete(File cacheFile, List<T> patchInfos) {
        String fileName = cacheFile.getName();
        boolean ret = true;
        if (cacheFile.isDirectory()) {
            for (T patchInfo : patchInfos) {
                if (patchInfo instanceof PatchInfoV2) {
                    if (patchInfo.getCheckSum().equals(fileName)) {
                        ret = false;
                    }
                }else{
                    ret = false;
                }
            }
        } else {
            for (T patchInfo : patchInfos) {
                if (patchInfo instanceof PatchInfo) {
                    if ((((PatchInfo) patchInfo).id + ".apatch").equals(fileName)) {
                        ret = false;
                    }
                }else{
                    ret = false;
                }
            }
        }
        return ret;
    }
}

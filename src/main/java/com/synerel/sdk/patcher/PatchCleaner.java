/*
 * Contract for removing patch files, given a context and a list of other patches.
 */
package com.synerel.sdk.patcher;

import android.content.Context;

import com.synerel.sdk.patcher.model.entity.IPatch;

import java.util.List;

public interface PatchCleaner {
    /**
     * 清理补丁文件
     */
    <T extends IPatch> void clean(Context context, List<T> otherPatches);
}

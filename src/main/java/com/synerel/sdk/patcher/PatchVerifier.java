package com.synerel.sdk.patcher;

import android.content.Context;

import com.synerel.sdk.patcher.model.entity.IPatch;

import java.io.File;

/**
 * Checks a downloaded patch file; false means it failed verification.
 */
public interface PatchVerifier {
    /**
     * 验证补丁文件
     *
     * @param file    补丁文件
     * @return 是否通过验证
     */
    boolean verify(Context context, IPatch patch, File file);
}

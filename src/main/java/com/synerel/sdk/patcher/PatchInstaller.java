package com.synerel.sdk.patcher;

import android.content.Context;

import com.synerel.sdk.patcher.model.entity.IPatch;

import java.io.File;

/**
 * Takes the downloaded patch file; returns false when installation fails.
 */
public interface PatchInstaller {
    /**
     * 安装补丁<br>
     *
     * @param file    下载后的补丁文件
     * @return 是否成功
     */
    boolean install(Context context, IPatch patch, File file);
}

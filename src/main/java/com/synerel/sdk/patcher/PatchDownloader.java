/*
 * Contract that downloads the given patch and returns it as a File.
 */
package com.synerel.sdk.patcher;

import android.content.Context;

import com.synerel.sdk.patcher.model.entity.IPatch;

import java.io.File;

public interface PatchDownloader {
    /**
     * 下载补丁
     */
    public File download(Context context, IPatch patch);
}

/*
 * Describes the download of a model and an algorithm library, one DownloadItem each.
 */
package com.synerel.sdk.makeup.android.dynamic.vsface.net.beans;

import com.synerel.sdk.makeup.android.dynamic.utils.Validates;

import java.io.Serializable;

/**
 * <p>
 * Description : 下载模型跟库的文件信息内容.<br/>
 */
public class ModelLibDownloadInfo implements Serializable {
    public DownloadItem model;
    public DownloadItem algorithm;

    public boolean isValid() {
        // Valid only when both items exist, each has an md5, URL and modified time that
        // Validates.anyEmpty accepts, and each has a positive size. A fileSize of 0 fails.
        if (model == null || algorithm == null ||
                Validates.anyEmpty(model.md5, model.fileUrl, model.modifiedTime) ||
                Validates.anyEmpty(algorithm.md5, algorithm.fileUrl, algorithm.modifiedTime)
                || model.fileSize <= 0 || algorithm.fileSize <= 0) {
            return false;
        }
        return true;
    }

    public class DownloadItem implements Serializable {
        public String fileUrl;
        public long fileSize;
        public String modifiedTime;
        public String md5;
    }
}

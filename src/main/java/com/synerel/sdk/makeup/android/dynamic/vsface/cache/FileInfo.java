/*
 * Serializable version string plus file name and md5 pairs; CacheUtils matches a name to its md5
 * here.
 */
package com.synerel.sdk.makeup.android.dynamic.vsface.cache;

import java.io.Serializable;
import java.util.List;

/**
 * 需要download的文件对应的MD5
 */
public class FileInfo implements Serializable {

    public String version;
    public List<FileItemInfo> fileinfo;

    public static class FileItemInfo implements Serializable {
        public String filename;
        public String md5;
    }
}

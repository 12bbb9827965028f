/*
 * Serializable patch package exposed as an IPatch through pkg_url and pkg_md5, with a local File
 * that is attached later through setApatchFile.
 */
package com.synerel.sdk.patcher.model.entity;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

public class PatchInfoV2 implements Serializable, IPatch{

    private String pkg_url;
    private String pkg_md5;
    private String pkg_version;
    private File mApatchFile;

    @Override
    public String getDownloadUrl() {
        return pkg_url;
    }

    @Override
    public String getCheckSum() {
        return pkg_md5;
    }

    public String getPkg_version() {
        return pkg_version;
    }

    public String getPkg_md5() {
        return pkg_md5;
    }

    public File getApatchFile() {
        return mApatchFile;
    }

    public void setApatchFile(File mApatchFile) {
        this.mApatchFile = mApatchFile;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PatchInfoV2 patch = (PatchInfoV2) o;
        // Identity is the MD5 alone: URL, version and attached file are ignored, and hashCode uses
        // the same field so equal packages hash alike.
        return TextUtils.equals(patch.getCheckSum(), pkg_md5);
    }

    @Override
    public int hashCode() {
        return pkg_md5 != null ? pkg_md5.hashCode() : 0;
    }
}

/*
 * Serializable patch record with public fields that also acts as an IPatch, exposing download_url
 * and checksum through the interface accessors.
 */
package com.synerel.sdk.patcher.model.entity;

import java.io.Serializable;

public class PatchInfo implements Serializable, IPatch {
    /**
     * 补丁ID
     */
    public int id;
    /**
     * 补丁包下载地址
     */
    public String download_url;
    /**
     * 补丁包校验值
     */
    public String checksum;
    /**
     * 更新描述
     */
    public String desc;
    /**
     * 是否强制更新
     */
    public int is_force;
    /**
     * 补丁顺序
     */
    public int patch_order;

    @Override
    public String getDownloadUrl() {
        return download_url;
    }

    @Override
    public String getCheckSum() {
        return checksum;
    }

    @Override
    public String toString() {
        return "PatchInfo{" +
                "id=" + id +
                ", checksum='" + checksum + '\'' +
                '}';
    }

    /**
     * Equality and hash use only id and checksum, so records that differ only in URL, description,
     * force flag or order compare equal; a null checksum matches only another null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PatchInfo patch = (PatchInfo) o;
        return id == patch.id
                && (checksum != null ? checksum.equals(patch.checksum) : patch.checksum == null);
    }

    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + (checksum != null ? checksum.hashCode() : 0);
        return result;
    }
}

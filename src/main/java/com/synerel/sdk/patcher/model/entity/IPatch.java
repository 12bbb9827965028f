/*
 * Common accessors for a downloadable patch: where to fetch it and the checksum it should have.
 */
package com.synerel.sdk.patcher.model.entity;

public interface IPatch {

    /**
     * OTA更新中下载地址
     */
    String getDownloadUrl();

    /**
     * OTA补丁md5值
     */
    String getCheckSum();

}

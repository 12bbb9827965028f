/*
 * Describes where a resource lives: a local directory, a remote URL with its size, or both. Each
 * static factory sets one combination, leaving the other fields null or 0. ExternalResourceService
 * delivers path as the result and uses remoteSize for the dialogs, where 0 means no size is shown.
 */
package com.synerel.sdk.makeup.android.vsface.external;

import java.io.File;

/**
 * 资源文件信息。
 */
public class ResFileInfo
{
    /**
     * SDK 目录路径
     */
    public File path;
    /**
     * 远程文件 url
     */
    public String remoteUrl;
    /**
     * 远程文件大小
     */
    public long remoteSize;

    public static ResFileInfo remote(String remoteUrl)
    {
        ResFileInfo resFileInfo = new ResFileInfo();
        resFileInfo.remoteUrl = remoteUrl;
        return resFileInfo;
    }

    public static ResFileInfo remote(String remoteUrl,long remoteSize)
    {
        ResFileInfo resFileInfo = new ResFileInfo();
        resFileInfo.remoteUrl = remoteUrl;
        resFileInfo.remoteSize = remoteSize;
        return resFileInfo;
    }

    public static ResFileInfo local(File path)
    {
        ResFileInfo resFileInfo = new ResFileInfo();
        resFileInfo.path = path;
        return resFileInfo;
    }

    /**
     * Carries both an existing local path, usable as fallback, and the remote URL and size of the
     * newer copy.
     */
    public static ResFileInfo localUpdateAvailable(File path, String remoteUrl, long remoteSize)
    {
        ResFileInfo resFileInfo = new ResFileInfo();
        resFileInfo.path = path;
        resFileInfo.remoteUrl = remoteUrl;
        resFileInfo.remoteSize = remoteSize;
        return resFileInfo;
    }

}

package com.synerel.sdk.makeup.android.vsface.external;

/**
 * 资源状态回调。
 */
public interface ResourceStatusCallback
{
    /**
     * 资源状态回调。
     *
     * @param resource       资源
     * @param resourceStatus 资源状态
     * @param resFileInfo    资源文件信息
     */
    void onResourceStatusResult(MakeupResource resource, ResourceStatus resourceStatus, ResFileInfo resFileInfo);
}

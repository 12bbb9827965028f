package com.synerel.sdk.makeup.android.vsface.external;

/**
 * 资源提供者。
 */
public interface ResourceProvider
{
    /**
     * 检查资源。
     *
     * @param resource       需要依赖的资源
     * @param statusCallback 结果回调
     */
    void checkResource(MakeupResource resource, ResourceStatusCallback statusCallback);

    /**
     * 请求下载模型。
     *
     * @param resource         需要依赖的资源
     * @param downloadCallback 下载回调
     */
    void downloadResource(MakeupResource resource, ResourceDownloadCallback downloadCallback);

    /**
     * 取消资源下载。
     *
     * @param resource 需要取消下载的资源
     */
    void cancelDownloadResource(MakeupResource resource);
}

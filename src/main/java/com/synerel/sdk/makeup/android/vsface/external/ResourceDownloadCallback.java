package com.synerel.sdk.makeup.android.vsface.external;

/**
 * 资源下载回调。
 */
public interface ResourceDownloadCallback
{
    /**
     * STATE_START opens the download dialog, STATE_COMPLETION reports the path, and STATE_ERROR
     * reports the extra. Other values are ignored.
     */
    int STATE_START = 0;
    int STATE_COMPLETION = 1;
    int STATE_ERROR = 2;

    /**
     * 资源下载状态回调。
     *
     * @param makeupResource 资源
     * @param state          当前状态
     * @param extra          状态额外信息
     * @param resFileInfo    资源文件信息
     */
    void onStateChanged(MakeupResource makeupResource, int state, ResStateExtra extra, ResFileInfo resFileInfo);

    /**
     * 资源下载进度。
     *
     * @param makeupResource 资源
     * @param progress       当前下载进度
     * @param total          总大小
     */
    void onProgressUpdate(MakeupResource makeupResource, long progress, long total);
}

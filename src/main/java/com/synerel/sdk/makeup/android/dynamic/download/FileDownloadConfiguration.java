/*
 * Collects the settings one download needs: the source URL, the full local path, an expected MD5,
 * the retry count and spacing, the progress interval, a Wi-Fi flag, and the cache manager and file
 * metadata used to register the finished file. Connection settings live in an owned
 * ConnectConfiguration, and the timeout and proxy setters here pass straight through to it. The
 * setters for retries, retry spacing and progress interval clamp or ignore out-of-range values, so
 * the stored numbers stay within their limits. isValid reports whether URL, path, cache manager
 * and metadata are all set.
 */
package com.synerel.sdk.makeup.android.dynamic.download;

import android.os.Environment;
import android.text.TextUtils;

import com.synerel.sdk.makeup.android.dynamic.cache.CacheManager;
import com.synerel.sdk.makeup.android.dynamic.cache.FileMeta;

import java.net.Proxy;

/**
 * Virtual专用配置
 */
public class FileDownloadConfiguration {
    /**
     * 默认下载地址
     */
    public static final String BASE_DOWNLOAD_FOLDER = "/jalsalia/virtualdownload";

    /**
     * 默认重试次数
     */
    private int mRetryNumbers = 5;

    /**
     * 默认重试间隔时间，单位ms
     */
    private int mRetryDuration = 500;

    /**
     * 默认生成目录
     * @return
     */
    public static String getDefaultDownloadFolder() {
        // Depends on external storage being available. The result is the external storage root
        // followed by /jalsalia/virtualdownload.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + BASE_DOWNLOAD_FOLDER;
    }

    /**
     * 最大重试次数上限
     */
    public static final int MAX_RETRY_NUMBERS = 8;

    /**
     * 最小重试次数下限
     */
    public static final int MIN_RETRY_NUMBERS = 2;
    /**
     * 文件缓存配置对象
     */
    private CacheManager cacheManager;

    /**
     * 文件属性的对象
     */
    private FileMeta fileMeta;

    /**
     * url
     */
    private String url;
    /**
     * 本地存储地址，全路径
     */
    private String storagePath;
    /**
     * md5校验
     */
    private String md5;

    /**
     * 下载过程进度回调时间间隔
     */
    private int progressTime = 100;

    /**
     * 下载全局限制wifi
     */
    private boolean bWifiMust = true;

    private boolean bAutoUnZip = false;

    /**
     * 连接配置
     */
    private ConnectConfiguration connectConfiguration = new ConnectConfiguration();

    /**
     * Returns a fresh configuration on each call, so two callers never share settings through this
     * method.
     */
    public static FileDownloadConfiguration getInstance() {
        return new FileDownloadConfiguration();
    }

    /**
     * 私有构造器
     */
    private FileDownloadConfiguration() {

    }

    /**
     * 私有构造器
     * @param holdFileName
     */
    private FileDownloadConfiguration(String holdFileName) {
        setStoragePath(holdFileName);
    }

    /**
     * 保存文件名字
     *
     * @param holdFileName
     */
    public void setStoragePath(String holdFileName) {
        storagePath = holdFileName;
    }

    /**
     * 保存读取超时时间，单位ms
     *
     * @param readTimeout
     */
    public void setReadTimeout(int readTimeout) {
        // Delegates to the connection settings, where zero or a negative value becomes the
        // 30-second default.
        connectConfiguration.setReadTimeout(readTimeout);
    }

    /**
     * 保存重试次数
     *
     * @param retryNumbers
     */
    public void setRetryNumbers(int retryNumbers) {
        // Values outside 2 to 8 are ignored and the previous value, 5 by default, stays. For
        // example, setRetryNumbers(10) keeps 5 and setRetryNumbers(3) stores 3.
        if (MIN_RETRY_NUMBERS <= retryNumbers && retryNumbers <= MAX_RETRY_NUMBERS) {
            this.mRetryNumbers = retryNumbers;
        }
    }

    /**
     * 保存重试间隔时间，单位ms
     *
     * @param retryDuration
     */
    public void setRetryDuration(int retryDuration) {
        // A negative spacing is clamped to zero rather than rejected. For example,
        // setRetryDuration(-200) stores 0, and every retry delay computed from it in
        // FileDownloadTask becomes 0.
        if (retryDuration < 0) {
            retryDuration = 0;
        }
        this.mRetryDuration = retryDuration;
    }

    /**
     * 设置代理
     *
     * @param proxy
     */
    public void setProxy(Proxy proxy) {
        connectConfiguration.setProxy(proxy);
    }

    /**
     * 设置下载Url地址
     *
     * @param downloadUrl
     */
    public void setUrl(String downloadUrl) {
        url = downloadUrl;
    }

    /**
     * 设置下载过程,每更新progressTime时间回调一次
     * 单位 ms,最小100ms
     */
    public void setProgressTime(int progressTime) {
        // Intervals under 100 ms are ignored and the old value is kept. For example,
        // setProgressTime(50) leaves 100 and setProgressTime(250) stores 250.
        if (progressTime >= 100) {
            this.progressTime = progressTime;
        }
    }

    /**
     * 保存连接超时时间，单位ms
     *
     * @param connectTimeout
     */
    public void setConnectTimeout(int connectTimeout) {
        connectConfiguration.setConnectTimeout(connectTimeout);
    }

    public void setWifiMust(boolean wifiMust) {
        this.bWifiMust = wifiMust;
    }

    /**
     * Returns the owned instance itself, so changes made through it affect this configuration.
     */
    public ConnectConfiguration getConnectConfiguration() {
        return connectConfiguration;
    }

    /**
     * 获取保存的文件名
     *
     * @return
     */
    public String getStoragePath() {
        return storagePath;
    }

    /**
     * 获取设置的Url
     *
     * @return
     */
    public String getOriginUrl() {
        return url;
    }

    public int getProgressTime() {
        return progressTime;
    }


    public String getMD5() {
        return md5;
    }

    /**
     * Optional; when it is empty, FileDownloadTask does not check the finished file against a
     * digest.
     */
    public void setMD5(String md5) {
        this.md5 = md5;
    }

    public CacheManager getCacheManager() {
        return cacheManager;
    }

    /**
     * 文件缓存管理对象
     * @param cacheManager
     */
    public void setCacheManager(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    /**
     * 下载文件的元信息，用于缓存
     * @param fileMeta
     */
    public void setFileMeta(FileMeta fileMeta) {
        this.fileMeta = fileMeta;
    }

    public FileMeta getFileMeta() {
        return fileMeta;
    }

    public boolean isWifiMust() {
        return bWifiMust;
    }

    public int getRetryNumbers() {
        return mRetryNumbers;
    }

    public int getRetryDuration() {
        return mRetryDuration;
    }

    public boolean isValid() {
        // An empty string for url or storagePath counts as missing, the same as null. The MD5 and
        // the numeric settings are not checked here.
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(storagePath) && cacheManager != null && fileMeta != null;
    }
}

/*
 * Abstracts one download connection so callers can set request headers, connect with execute(),
 * then read the status, headers, body stream and file metadata without depending on the network
 * stack underneath; FileDownloadUrlConnection implements it over URLConnection.
 */
package com.synerel.sdk.makeup.android.dynamic.download.connect;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: IFileDownloadConnection
 * @Description: 连接网络功能
 */
public interface IFileDownloadConnection {

    /**
     * 设置请求相关参数
     */
    void setRequestProperty(String key, String value);

    /**
     * 得到数据输入流
     */
    InputStream getInputStream() throws IOException;

    void execute() throws IOException;

    Map<String, List<String>> getRequestHeaderFields();

    Map<String, List<String>> getResponseHeaderFields();

    int getResponseCode() throws IOException;

    String getResponseHeaderField(String key);

    String getFileResponseFileName();

    long getContentLength();

    String getLastModified();
}

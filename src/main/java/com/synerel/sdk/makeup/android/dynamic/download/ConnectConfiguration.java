/*
 * Holds HTTP connection settings for a download: the request method, an optional proxy, and read
 * and connect timeouts in milliseconds. Each timeout falls back to 30 seconds when a value of zero
 * or less is set.
 */
package com.synerel.sdk.makeup.android.dynamic.download;

import java.net.Proxy;

public class ConnectConfiguration {
    public static final String METHOD_GET = "GET";
    public static final int DEFAULT_READ_TIME_OUT = 30 * 1000;
    public static final int DEFAULT_CONNECT_TIME_OUT = 30 * 1000;

    /**
     * No setter changes this, so getMethod returns GET.
     */
    private String mMethod = METHOD_GET;

    /**
     * Stays null until setProxy is called.
     */
    private Proxy mProxy;
    private int mReadTimeOut = DEFAULT_READ_TIME_OUT;
    private int mConnectTimeOut = DEFAULT_CONNECT_TIME_OUT;

    public static ConnectConfiguration getInstance() {
        return new ConnectConfiguration();
    }

    public void setReadTimeout(int readTimeout) {
        // Zero or a negative value resets the timeout to the default. For example,
        // setReadTimeout(-1) leaves 30000 and setReadTimeout(5000) stores 5000.
        if (readTimeout <= 0) {
            mReadTimeOut = DEFAULT_READ_TIME_OUT;
        } else {
            mReadTimeOut = readTimeout;
        }
    }

    public void setProxy(Proxy proxy) {
        mProxy = proxy;
    }

    public void setConnectTimeout(int timeout) {
        if (timeout <= 0) {
            mConnectTimeOut = DEFAULT_CONNECT_TIME_OUT;
        } else {
            mConnectTimeOut = timeout;
        }
    }

    public String getMethod() {
        return mMethod;
    }

    public int getReadTimeOut() {
        return mReadTimeOut;
    }

    public Proxy getProxy() {
        return mProxy;
    }

    public int getConnectTimeOut() {
        return mConnectTimeOut;
    }
}

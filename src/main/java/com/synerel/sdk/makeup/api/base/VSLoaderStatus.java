/*
 * Failure status handed to loader callbacks: a mutable code and message pair, plus the numeric
 * error constants that ExceptionErrorCodes returns.
 */
package com.synerel.sdk.makeup.api.base;

/**
 * All codes are negative and grouped by range: -1 for unknown, -1000s for URL and DNS, -1100s for
 * connection, -1200s for server and file I/O, -2000s for generic I/O and runtime errors.
 */
public class VSLoaderStatus {

    /**
     * 未知异常
     */
    public static final int ErrorUnknown = -1;

    /**
     * URL非法
     */
    public static final int ErrorBadURL = -1000;

    /**
     * 未知主机
     */
    public static final int ErrorDNSLookupFailed = -1001;

    /**
     * 连接超时
     */
    public static final int ErrorTimedOut = -1100;

    /**
     * 未连接到网络
     */
    public static final int ErrorCannotConnectToHost = -1101;

    /**
     * HTTPS安全连接失败
     */
    public static final int ErrorSecureConnectionFailed = -1102;

    /**
     * 服务器错误响应
     */
    public static final int ErrorBadServerResponse = -1201;

    /**
     * File IO异常
     */
    public static final int ErrorFileIOException = -1202;

    /**
     * IO异常
     */
    public static final int ErrorIOException = -2000;

    /**
     * RuntimeException异常
     */
    public static final int ErrorRuntimeException = -2001;

    /**
     * Holds one of the constants above or any code a caller sets; a default-constructed status has
     * code 0 and a null message.
     */
    private int code;

    private String message;

    public VSLoaderStatus() {
    }

    public VSLoaderStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * The setters are named code and message and return void, so calls can't be chained.
     */
    public void code(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void message(String message) {
        this.message = message;
    }
}

/*
 * Maps network and I/O exceptions to the SDK's negative integer error codes. The checks run from
 * the most specific type to the most general. Only the generic IOException and RuntimeException
 * branches write a detailed log line, built from the top stack frame.
 */
package com.synerel.sdk.makeup.api;

import com.synerel.sdk.makeup.base.logging.VSLogger;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * 异常错误映射类
 */
public abstract class ExceptionErrorCodes {
    /**
     * The private constructor means the class is never instantiated and is used only through its
     * static methods.
     */
    private ExceptionErrorCodes() {

    }

    /** 输出异常到日志 */
    private static void logException(Throwable e, String err) {
        try {
            // A throwable with an empty stack trace makes this index throw. The catch below
            // swallows that, so logging can never break code-mapping.
            StackTraceElement ste = e.getStackTrace()[0];
            String info =
                    String.format("ExceptionErrorCodes: %s:%s(%s:%s) %s[%s] %s",
                            ste.getClassName(), ste.getMethodName(), ste.getFileName(), ste
                                    .getLineNumber(), err, e.getClass(), e.getMessage());
            VSLogger.error(info);
        } catch (Exception te) {
        }
    }

    /** 获取公共错误码 */
    public static int exceptionToErrorCode(Throwable e) {
        // The default is overwritten in every branch below, because the final else catches
        // whatever no other branch matches.
        int errorCode = -1000;// 默认错误码
        // e must be non-null, since its class name is read here.
        VSLogger.debug("ExceptionErrorCodes: exception " + e.getClass().getName() + " to error code.");
        // Order matters: every specific type checked before the IOException branch is itself an
        // IOException subtype. Moving that branch earlier would turn them all into -2000. Example:
        // a SocketTimeoutException maps to -1100 and is not logged.
        if (e instanceof ClientProtocolException) {
            errorCode = -1000;
        } else if (e instanceof UnknownHostException) {
            errorCode = -1001;// 未知主机
        } else if (e instanceof SocketTimeoutException) {
            errorCode = -1100;// request timeout //请求超时
        } else if (e instanceof ConnectTimeoutException) {
            errorCode = -1100;
        } else if (e instanceof ConnectException) {
            errorCode = -1101;// connect failed //连接失败
        } else if (e instanceof MalformedURLException) {
            // Shares -1000 with ClientProtocolException, so callers cannot tell these two apart by
            // code.
            errorCode = -1000;// URL
                              // format failed
                              // URL格式不正确
        } else if (e instanceof SSLException) {
            errorCode = -1102;// ssl failed
                              // ssl安全错误
        } else if (e instanceof FileNotFoundException) {
            errorCode = -1202;// file not found
                              // 文件不存在
        } else if (e instanceof EOFException) {
            // Shares -1202 with FileNotFoundException.
            errorCode = -1202;
        } else if (e instanceof IOException) {
            errorCode = -2000;// io exception
                              // IO异常
            logException(e, "IOException");
        } else if (e instanceof RuntimeException) {
            errorCode = -2001;// Runtime Exception
                              // 运行时异常
            logException(e, "RuntimeException");
        } else {
            // Anything that is neither an IOException nor a RuntimeException, such as an Error or
            // another checked exception, maps to -1 without logging.
            errorCode = -1;// 未知异常
        }

        return errorCode;
    }

}

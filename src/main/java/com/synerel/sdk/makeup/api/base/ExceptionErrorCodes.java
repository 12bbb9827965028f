/*
 * Maps a caught Throwable to one of the integer error codes defined in VSLoaderStatus, so loader
 * failures can be reported as a number instead of an exception. The public method tests the
 * exception against a fixed chain of instanceof checks, first match wins. Only the generic
 * IOException and RuntimeException fallbacks also log the top stack frame through the private
 * helper.
 */
package com.synerel.sdk.makeup.api.base;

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

public abstract class ExceptionErrorCodes {

    private ExceptionErrorCodes() {
    }

    /**
     * 根据异常返回错误码
     *
     * @param throwable 异常
     * @return 错误码
     */
    public static int exceptionToErrorCode(Throwable throwable) {
        // A null throwable skips every check and returns ErrorUnknown (-1).
        int errCode = VSLoaderStatus.ErrorUnknown;
        if (throwable != null) {
            VSLogger.debug("ExceptionErrorCodes: exception " + throwable.getClass().getName() + " to error code.");
            // Order matters: ClientProtocolException, UnknownHostException,
            // SocketTimeoutException, ConnectTimeoutException, ConnectException,
            // MalformedURLException, SSLException, FileNotFoundException and EOFException all
            // extend IOException, so moving the IOException branch above them would turn every one
            // into ErrorIOException.
            if (throwable instanceof ClientProtocolException) {
                errCode = VSLoaderStatus.ErrorBadURL;
            } else if (throwable instanceof UnknownHostException) {
                errCode = VSLoaderStatus.ErrorDNSLookupFailed;
            } else if (throwable instanceof SocketTimeoutException) {
                errCode = VSLoaderStatus.ErrorTimedOut;
            } else if (throwable instanceof ConnectTimeoutException) {
                errCode = VSLoaderStatus.ErrorTimedOut;
            } else if (throwable instanceof ConnectException) {
                errCode = VSLoaderStatus.ErrorCannotConnectToHost;
            } else if (throwable instanceof MalformedURLException) {
                errCode = VSLoaderStatus.ErrorBadURL;
            } else if (throwable instanceof SSLException) {
                errCode = VSLoaderStatus.ErrorSecureConnectionFailed;
            } else if (throwable instanceof FileNotFoundException) {
                errCode = VSLoaderStatus.ErrorFileIOException;
            } else if (throwable instanceof EOFException) {
                errCode = VSLoaderStatus.ErrorFileIOException;
            } else if (throwable instanceof IOException) {
                errCode = VSLoaderStatus.ErrorIOException;
                // Logging happens only for these two fallback categories.
                logException(throwable, "IOException");
            } else if (throwable instanceof RuntimeException) {
                errCode = VSLoaderStatus.ErrorRuntimeException;
                logException(throwable, "RuntimeException");
            } else {
                errCode = VSLoaderStatus.ErrorUnknown;
            }
        }
        return errCode;
    }

    /**
     * Logs the class, method, file and line of the first stack frame together with the prefix,
     * exception class and message. Any exception raised here, such as index 0 on an empty stack
     * trace, is swallowed, so mapping a code never fails because of logging.
     */
    private static void logException(Throwable throwable, String prefix) {
        try {
            StackTraceElement stackTraceElement = throwable.getStackTrace()[0];
            VSLogger.error(String.format("ExceptionErrorCodes: %s:%s(%s:%s) %s[%s] %s",
                    stackTraceElement.getClassName(),
                    stackTraceElement.getMethodName(),
                    stackTraceElement.getFileName(),
                    stackTraceElement.getLineNumber(),
                    prefix,
                    throwable.getClass(),
                    throwable.getMessage()));
        } catch (Exception ignored) {
        }
    }
}

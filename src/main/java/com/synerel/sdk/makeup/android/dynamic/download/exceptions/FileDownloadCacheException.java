/*
 * Unchecked exception with only a message, so throwing it needs no throws declaration.
 */
package com.synerel.sdk.makeup.android.dynamic.download.exceptions;

/**
 * 缓存异常
 */
public class FileDownloadCacheException extends RuntimeException {
    public FileDownloadCacheException(String message) {
        super(message);
    }
}

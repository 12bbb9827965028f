/*
 * Unchecked exception that carries only a message; as a RuntimeException it needs no throws
 * clause.
 */
package com.synerel.sdk.makeup.android.dynamic.download.exceptions;

/**
 * @ClassName: FileCacheException
 * @Description: 无效缓存目录
 */
public class FileCacheException extends RuntimeException {

    public FileCacheException(String message) {
        super(message);
    }

}

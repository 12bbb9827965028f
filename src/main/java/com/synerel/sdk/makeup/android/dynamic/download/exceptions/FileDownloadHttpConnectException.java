/*
 * Unchecked exception that carries an HTTP status code; getMessage gives a Chinese text only for
 * 404 and null for every other code.
 */
package com.synerel.sdk.makeup.android.dynamic.download.exceptions;

/**
 * 【http 连接异常】
 */

public class FileDownloadHttpConnectException extends RuntimeException {
    private int code;
    private String msg;

    public FileDownloadHttpConnectException(int code) {
        this.code = code;
        switch (code) {
            case 404:
                msg = "远程文件不存在";
                break;
        }
    }

    public int getCode() {
        return this.code;
    }

    @Override
    public String getMessage() {
        return msg;
    }
}

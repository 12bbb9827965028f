/*
 * Unchecked exception holding only a message; it extends RuntimeException, so methods can throw it
 * without declaring it.
 */
package com.synerel.sdk.makeup.android.dynamic.download.exceptions;

/**
 * @ClassName: FileDownloadNetworkPolicyException
 * @Description:  网络状态异常
 */
public class FileDownloadNetworkPolicyException  extends RuntimeException {

    public FileDownloadNetworkPolicyException(String message) {
        super(message);
    }

}

package com.synerel.sdk.patcher;

/**
 * The list of patches could not be asked for.
 */
public class FetchPatchInfoFailedException extends Exception {

    public FetchPatchInfoFailedException(String message) {
        super(message);
    }

    public FetchPatchInfoFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}

/*
 * Checked exception for a failed request: either an HTTP status with the error body as its
 * message, or a wrapped cause, in which case respCode stays -1 and toString falls back to the
 * default form.
 */
package com.pelneria.mobile.commons.net;

public class LFHttpException extends Exception {

    private static final long serialVersionUID = 1L;
    private int respCode = -1;

    public LFHttpException(int code, String body) {
        super(body);
        this.respCode = code;
    }
    
    public LFHttpException(Throwable throwable) {
        super(throwable);
    }

    public int getResponseCode() {
        return respCode;
    }
    
    @Override
    public String toString() {
    	return respCode != -1 ? "Response code: " + respCode + ", body: " + getMessage() : super.toString();
    }
}

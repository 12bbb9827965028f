package com.synerel.sdk.cordova.webview.jsmodel;

import java.io.Serializable;

/** The reply to a call from a page: code (0 = ok, -1 = replied later), message and data. */
public class BaseJsResponse<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private int code;

    private String msg;

    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

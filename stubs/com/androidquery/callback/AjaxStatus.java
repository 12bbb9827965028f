// Stand-in for android-query's AjaxStatus (the app was written against a modified copy): the
// state of one request, with the members the app calls.
package com.androidquery.callback;

import org.json.JSONObject;

public class AjaxStatus {

    public static final int NETWORK_ERROR = -101;
    public static final int TRANSFORM_ERROR = -103;

    private int code = 200;
    private String message = "OK";
    private String redirect;
    private JSONObject requestInfo;

    public AjaxStatus() {
    }

    public AjaxStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public AjaxStatus code(int code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public AjaxStatus message(String message) {
        this.message = message;
        return this;
    }

    /** The URL the request was made to. */
    public AjaxStatus redirect(String redirect) {
        this.redirect = redirect;
        return this;
    }

    public String getRedirect() {
        return redirect;
    }

    /** Information about the request (method, params, duration ...) kept for logging. */
    public AjaxStatus uploadMsg(JSONObject info) {
        this.requestInfo = info;
        return this;
    }

    public JSONObject getRequestInfo() {
        return requestInfo;
    }
}

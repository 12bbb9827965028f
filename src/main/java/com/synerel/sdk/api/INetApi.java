/*
 * Transport contract offering callback-based get and post, plus syncGet and syncPost that return
 * the IResponse directly; post takes headers before data, unlike IHttp.
 */
package com.synerel.sdk.api;

import java.util.Map;


public interface INetApi {
    void get(String api, Map<String, String> headers, IHttpCallBack callBack);

    void post(String api, Map<String, String> headers, Map<String, ?> data, IHttpCallBack callBack);

    IResponse syncPost(String api, Map<String, String> headers, Map<String, ?> data);

    IResponse syncGet(String api, Map<String, String> headers);
}

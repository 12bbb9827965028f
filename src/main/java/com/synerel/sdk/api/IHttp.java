/*
 * HTTP contract whose get and post calls return nothing and deliver their results through a
 * VipAPICallback.
 */
package com.synerel.sdk.api;

import java.util.Map;


public interface IHttp {
    void get(String api, Map<String, String> headers, VipAPICallback callBack);

    void post(String api, Map<String, ?> data, Map<String, String> headers, VipAPICallback callBack);
}

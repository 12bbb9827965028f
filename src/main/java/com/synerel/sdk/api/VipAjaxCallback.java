/*
 * Copies each entry of the given header map into this callback through header(), so the signature
 * header from ParametersUtils travels with the request; a null map adds none.
 */
package com.synerel.sdk.api;

import com.androidquery.callback.AjaxCallback;

import java.util.Map;

/**
 * 直接用 AQuery 发请求时的回调：带上 ParametersUtils 生成的请求头（签名等）。
 */
public abstract class VipAjaxCallback<T> extends AjaxCallback<T> {

    public VipAjaxCallback(Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                header(entry.getKey(), entry.getValue());
            }
        }
    }
}

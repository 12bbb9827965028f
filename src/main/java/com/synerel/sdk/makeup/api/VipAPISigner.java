/*
 * Contract for producing a request signature from three string maps: values to sign, request
 * parameters and headers. An implementation is registered through Editor.apiSign and returned by
 * getApiSigner.
 */
package com.synerel.sdk.makeup.api;

import android.support.annotation.NonNull;

import java.util.Map;

public interface VipAPISigner {
    class SignParams {
        public SignParams(@NonNull Map<String, String> signStrings, @NonNull Map<String, String> params, @NonNull Map<String, String> headers) {
            this.signStrings = signStrings;
            this.params = params;
            this.headers = headers;
        }

        @NonNull
        public Map<String, String> signStrings;

        @NonNull
        public Map<String, String> params;

        @NonNull
        public Map<String, String> headers;
    }

    String sign(@NonNull SignParams signParams);
}

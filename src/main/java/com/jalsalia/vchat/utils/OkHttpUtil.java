/*
 * Performs one blocking GET and folds the outcome into a string. It parses url, appends params as
 * query parameters, sets headers, then runs the request on a per-call client cut from a shared
 * base. A bad URL, an I/O error and an unexpected status code all end in the same return and one
 * log line.
 */
package com.jalsalia.vchat.utils;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网页与接口的GET请求(OkHttp). Answers like csc's HttpUtil: the body on 200, "SERVER_ACCEPTED" on
 * 202, and "HTTP_FAILED" on any other code or a failure. OkHttp picks TLS from the URL's scheme, so
 * isSSL only says what the caller asked for.
 */
public class OkHttpUtil {

    /**
     * Shared base client. Clients made from it with newBuilder share its connection pool and
     * threads, so the per-call timeouts below need no new pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static String httpGet(boolean isSSL, String url, Map<String, String> params, int timeout,
                                 Map<String, String> headers, Context context) {
        try {
            HttpUrl httpUrl = HttpUrl.parse(url);
            // parse gives null for anything that isn't a well-formed http or https URL, e.g.
            // "host/path" with no scheme.
            if (httpUrl == null) {
                LogUtils.e("OkHttpUtil", "bad url " + url);
                return "HTTP_FAILED";
            }
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Entries with a null value are dropped, so no "key=" pair appears for them;
                    // the rest are percent-encoded.
                    if (entry.getValue() != null) {
                        urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                    }
                }
            }
            Request.Builder request = new Request.Builder().url(urlBuilder.build()).get();
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    request.header(entry.getKey(), entry.getValue());
                }
            }
            // timeout is in milliseconds and bounds connecting and each read separately. 0 means
            // no limit, and a negative value throws, which the catch turns into "HTTP_FAILED".
            OkHttpClient client = CLIENT.newBuilder().connectTimeout(timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(timeout, TimeUnit.MILLISECONDS).build();
            // execute blocks the calling thread. On Android's main thread the network call throws,
            // which also ends in "HTTP_FAILED", so call this from a worker thread.
            Response response = client.newCall(request.build()).execute();
            try {
                if (response.code() == 200) {
                    return response.body().string();
                } else if (response.code() == 202) {
                    return "SERVER_ACCEPTED";
                }
                LogUtils.e("OkHttpUtil", "GET " + url + " code " + response.code());
            } finally {
                // Closing here frees the connection on every path, including non-200 codes whose
                // body is never read.
                response.close();
            }
        } catch (Exception e) {
            LogUtils.e("OkHttpUtil", "GET " + url + " failed: " + e.getMessage());
        }
        return "HTTP_FAILED";
    }
}

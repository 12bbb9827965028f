/*
 * Static helpers for building an OkHttp client and filling a Request.Builder, headers first and
 * then an optional body. initBody picks the body kind by scanning the params: any File value makes
 * it multipart, otherwise it is an urlencoded form. Null values are dropped rather than sent.
 * CACHEDIR is computed at class load from the application's cache dir, so BaseApplication's
 * context must exist before this class is first used, or class loading fails.
 */
package com.synerel.sdk.okhttp;

import com.synerel.sdk.base.BaseApplication;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * OkHttpCallback 用的 client、请求头与请求体。
 */
public class OKHttpUtils {

    public static String CACHEDIR = BaseApplication.getAppContext().getCacheDir().getAbsolutePath() + "/okhttp";

    public static OkHttpClient buildClient(Interceptor interceptor) {
        // Connect, read and write each time out after 15 s.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS);
        if (interceptor != null) {
            // Added as an application interceptor; when null, the client has no extra interceptor.
            builder.addInterceptor(interceptor);
        }
        return builder.build();
    }

    public static void initHeader(Request.Builder builder, Map<String, String> headers) {
        if (headers == null)
            return;
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // Entries with a null key or value are skipped. header() replaces any value of the
            // same name already on the builder.
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * No params: the request stays a GET. Otherwise a POST: an urlencoded form, or multipart when a
     * value is a File.
     */
    public static void initBody(Request.Builder builder, Map<String, ?> params) {
        // With null params the builder keeps its default GET. An empty but non-null map still
        // produces a POST with an empty form.
        if (params == null)
            return;
        boolean multipart = false;
        for (Object value : params.values()) {
            if (value instanceof File) {
                multipart = true;
                // One File value is enough to switch the whole body to multipart.
                break;
            }
        }
        RequestBody body;
        if (multipart) {
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof File) {
                    File file = (File) value;
                    // The part is named after the map key, uses the file's own name as filename,
                    // and is sent as application/octet-stream.
                    mb.addFormDataPart(entry.getKey(), file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file));
                } else if (value != null) {
                    // Other values are sent as text via String.valueOf; for example, Integer 3
                    // becomes "3". Null values are left out.
                    mb.addFormDataPart(entry.getKey(), String.valueOf(value));
                }
            }
            body = mb.build();
        } else {
            FormBody.Builder fb = new FormBody.Builder();
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    fb.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            body = fb.build();
        }
        // post() also switches the method from GET to POST.
        builder.post(body);
    }
}

/*
 * Runs each request on a shared worker pool and reports the outcome on the main thread. On the
 * worker, load merges the headers, signs when asked, sends through okhttp and parses the body into
 * the result class. loadApi wraps load in a retry loop. A null status means success, and only then
 * does the callback get onSuccess. MAIN, EXECUTOR, serverUrl and client are package-level so the
 * downloader and image loader send their work the same way.
 */
package com.synerel.sdk.makeup.api.impl.internal;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;
import com.synerel.sdk.api.HttpsUtils;
import com.synerel.sdk.makeup.api.DefaultAPITransformer;
import com.synerel.sdk.makeup.api.IVipAPITransformer;
import com.synerel.sdk.makeup.api.VipAPIConfigurations;
import com.synerel.sdk.makeup.api.VipAPIStatus;
import com.synerel.sdk.makeup.api.base.ExceptionErrorCodes;
import com.synerel.sdk.makeup.api.base.IVSAPILoader;
import com.synerel.sdk.makeup.api.base.VSAPIRequest;
import com.synerel.sdk.makeup.api.base.VSAPIRequestMethod;
import com.synerel.sdk.makeup.api.base.VSLoaderStatus;
import com.synerel.sdk.makeup.api.impl.ParamUtils;
import com.synerel.sdk.makeup.api.impl.RequestParamsBuilder;
import com.synerel.sdk.makeup.api.impl.VipAPICallback;
import com.synerel.sdk.makeup.base.logging.VSLogger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The API loader used unless one is injected: signs the request when asked (RequestParamsBuilder),
 * sends it with okhttp off the main thread, retrying as configured, parses the body into the
 * result class and reports on the main thread.
 */
public class DefaultAPILoader implements IVSAPILoader {
    /**
     * Handler on the main looper; every callback in this package is delivered through it unless
     * the caller asked for a synchronous result.
     */
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Cached pool, so concurrent requests each get a thread, reusing idle ones.
     */
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Replies carry no pictures: fields that hold a Bitmap (textures) are filled by the client
     * after loading, so the parser leaves them alone.
     */
    private final IVipAPITransformer transformer = new DefaultAPITransformer(new GsonBuilder()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    // Only fields declared exactly as Bitmap are skipped; containers of bitmaps
                    // are still parsed.
                    return f.getDeclaredClass() == Bitmap.class;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            }).create());

    /**
     * Rewrites scheme://host[:port] of url to System property lafaso.server when that is set.
     */
    static String serverUrl(String url) {
        String server = System.getProperty(HttpsUtils.SERVER_PROPERTY);
        // Without the property, or without a url, the url is used unchanged.
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        int path = url.indexOf('/', scheme + 3);
        String rest = path < 0 ? "" : url.substring(path);
        return server.replaceAll("/+$", "") + rest;
    }

    /**
     * A new client is built per call, with the one configured timeout in milliseconds used for
     * connect, read and write alike.
     */
    static OkHttpClient client(VipAPIConfigurations configurations) {
        long timeout = configurations.getTimeout();
        return new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
    }

    @Override
    public <Result> void loadApi(@NonNull final VSAPIRequest request, @NonNull final Class<Result> resultClass, @NonNull final VipAPICallback callback) {
        final VipAPIConfigurations configurations = VipAPIConfigurations.instance();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Result result = null;
                VipAPIStatus status = null;
                // Retry counts extra attempts: a retry of 2 gives 3 tries, and a negative retry
                // gives 1.
                int tries = Math.max(0, configurations.getRetry()) + 1;
                for (int i = 0; i < tries; i++) {
                    try {
                        result = load(configurations, request, resultClass);
                        // A null parse result fails with a bad-response status but still breaks
                        // out of the loop; only exceptions lead to another try.
                        status = result != null ? null
                                : new VipAPIStatus(VSLoaderStatus.ErrorBadServerResponse, "empty response");
                        break;
                    } catch (Exception e) {
                        VSLogger.error("DefaultAPILoader " + request.baseUrl, e);
                        // Each failed try overwrites the status, so after all tries the last
                        // exception is reported.
                        status = new VipAPIStatus(ExceptionErrorCodes.exceptionToErrorCode(e), e.getMessage());
                    }
                }
                final Result finalResult = result;
                final VipAPIStatus finalStatus = status;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalStatus == null) {
                            callback.onSuccess(finalResult);
                        } else {
                            callback.onFailed(finalStatus);
                        }
                    }
                });
            }
        });
    }

    private <Result> Result load(VipAPIConfigurations configurations, VSAPIRequest request, Class<Result> resultClass) throws IOException {
        // Request params are read but not changed here; signing builds its own sorted copy.
        Map<String, String> params = request.params != null ? request.params : new HashMap<String, String>();
        Map<String, String> headers = new HashMap<>();
        if (configurations.getCommonHeaders() != null) {
            headers.putAll(configurations.getCommonHeaders());
        }
        if (request.headers != null) {
            // Request headers are added after the common ones, so they win on the same key.
            headers.putAll(request.headers);
        }
        // Signing replaces both maps, so the signed params and headers are what get sent.
        if (request.needVipSign) {
            RequestParamsBuilder builder = new RequestParamsBuilder(params, headers);
            params = builder.getSortedParams();
            headers = builder.getHeaders();
        }
        String charset = configurations.getCharset();
        // Only the sent url is rewritten; the transformer still receives the original baseUrl.
        String url = serverUrl(request.baseUrl);
        Request.Builder rb = new Request.Builder();
        if (request.method == VSAPIRequestMethod.POST) {
            FormBody.Builder form = new FormBody.Builder(Charset.forName(charset));
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            rb.url(url).post(form.build());
        } else {
            // Any method other than POST is sent as a GET with the params in the query string.
            rb.url(ParamUtils.appendQuery(url, params)).get();
        }
        for (Map.Entry<String, String> e : headers.entrySet()) {
            rb.header(e.getKey(), e.getValue());
        }
        Response response = client(configurations).newCall(rb.build()).execute();
        try {
            // A non-2xx reply raises IOException, which counts as a failed try and may be retried.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            return transformer.transform(request.baseUrl, resultClass, charset, response.body().bytes());
        } finally {
            // Closing in finally frees the connection, whether parsing succeeds or throws.
            response.close();
        }
    }
}

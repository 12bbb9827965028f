/*
 * Static facade for API calls and downloads. Each request method turns a BaseParam into a signed
 * VSAPIRequest via buildRequest and passes it to the current IVSAPILoader. Downloads go to the
 * current IVSDownloader. Both are created lazily as DefaultAPILoader and DefaultDownloader unless
 * replaced through the package-private setters that LoaderInjector calls. The deprecated downloads
 * adapt failures into VipAPIStatus, and get and post wrap the callback with ResultCallbackAdapter
 * for the BaseResult type.
 */
package com.synerel.sdk.makeup.api.impl;

import android.support.annotation.NonNull;

import com.synerel.sdk.makeup.api.VipAPIStatus;
import com.synerel.sdk.makeup.api.base.IVSAPILoader;
import com.synerel.sdk.makeup.api.base.IVSDownloader;
import com.synerel.sdk.makeup.api.base.VSAPIRequest;
import com.synerel.sdk.makeup.api.base.VSAPIRequestMethod;
import com.synerel.sdk.makeup.api.base.VSDownloaderCallback;
import com.synerel.sdk.makeup.api.base.VSLoaderStatus;
import com.synerel.sdk.makeup.api.impl.internal.DefaultAPILoader;
import com.synerel.sdk.makeup.api.impl.internal.DefaultDownloader;
import com.synerel.sdk.makeup.api.impl.internal.ResultCallbackAdapter;

import java.io.File;
import java.util.HashMap;

public class VipAPIUtil {

    private VipAPIUtil() {
    }

    /**
     * Volatile so that the double-checked creation in getDefaultAPILoader hands other threads a
     * fully built loader; package-private, set through setAPILoader.
     */
    static volatile IVSAPILoader loader;
    private static IVSDownloader downloader;

    private static IVSAPILoader getDefaultAPILoader() {
        if (loader == null) {
            synchronized (VipAPIUtil.class) {
                if (loader == null) {
                    loader = new DefaultAPILoader();
                }
            }
        }
        return loader;
    }

    @NonNull
    private static VSAPIRequest buildRequest(boolean needVipSign, String baseUrl, @NonNull VSAPIRequestMethod method, BaseParam baseParam) {
        // Each request gets fresh params and headers maps. Params receives the non-null field
        // values of baseParam and of its classes up to BaseParam, keyed by field name. Private
        // static fields and @VipAPIIgnore fields are skipped. For example, userToken "abc" gives
        // {userToken=abc}. Headers stays empty here.
        VSAPIRequest request = new VSAPIRequest(needVipSign, baseUrl, method);
        request.params = new HashMap<>();
        request.headers = new HashMap<>();
        ParamUtils.collectParams(baseParam, BaseParam.class, request.params);
        return request;
    }

    /**
     * Setting null makes the next getDefaultAPILoader call create a new DefaultAPILoader.
     */
    static synchronized void setAPILoader(IVSAPILoader apiLoader) {
        VipAPIUtil.loader = apiLoader;
    }

    /**
     * Setting null makes the next getDefaultDownloader call create a new DefaultDownloader.
     */
    static synchronized void setDownloader(IVSDownloader downloader) {
        VipAPIUtil.downloader = downloader;
    }

    private static IVSDownloader getDefaultDownloader() {
        if (downloader == null) {
            synchronized (VipAPIUtil.class) {
                if (downloader == null) {
                    downloader = new DefaultDownloader();
                }
            }
        }
        return downloader;
    }

    /**
     * get请求
     */
    public static <T> void commonGet(String baseUrl, BaseParam baseParam, Class<T> cls, final VipAPICallback callback) {
        // Passes cls and the raw callback to the loader unchanged, whereas get and post wrap the
        // callback first.
        getDefaultAPILoader().loadApi(buildRequest(true, baseUrl, VSAPIRequestMethod.GET, baseParam), cls, callback);
    }

    /**
     * post请求
     */
    public static <T> void commonPost(String baseUrl, BaseParam baseParam, Class<T> cls, final VipAPICallback callback) {
        getDefaultAPILoader().loadApi(buildRequest(true, baseUrl, VSAPIRequestMethod.POST, baseParam), cls, callback);
    }

    /**
     * 下载网络文件
     */
    @Deprecated
    public static void download(String urlString, final VipAPICallback callback) {
        // On success the downloaded File is forwarded; on failure the code and message are copied
        // into a VipAPIStatus.
        getDefaultDownloader().download(urlString, new VSDownloaderCallback() {
            @Override
            public void onSuccess(@NonNull File loadedData) {
                callback.onSuccess(loadedData);
            }

            @Override
            public void onFailed(@NonNull VSLoaderStatus loaderStatus) {
                callback.onFailed(new VipAPIStatus(loaderStatus.getCode(), loaderStatus.getMessage()));
            }
        });
    }

    @Deprecated
    public static void download(String urlString, File outputFile, final VipAPICallback callback) {
        // Same adaptation as the overload above, with outputFile passed through to the downloader.
        getDefaultDownloader().download(urlString, outputFile, new VSDownloaderCallback() {
            @Override
            public void onSuccess(@NonNull File loadedData) {
                callback.onSuccess(loadedData);
            }

            @Override
            public void onFailed(@NonNull VSLoaderStatus loaderStatus) {
                callback.onFailed(new VipAPIStatus(loaderStatus.getCode(), loaderStatus.getMessage()));
            }
        });
    }

    /**
     * Returns the active loader, creating the default one on first use.
     */
    public static IVSAPILoader getAPILoader() {
        return getDefaultAPILoader();
    }

    public static IVSDownloader getDownloader() {
        return getDefaultDownloader();
    }

    public static <T, R extends BaseResult<T>> void get(String baseUrl, BaseParam baseParam, Class<R> clz, final VipAPICallback callback) {
        // Unlike commonGet, the callback goes through ResultCallbackAdapter.wrap together with clz
        // before reaching the loader.
        getDefaultAPILoader().loadApi(buildRequest(true, baseUrl, VSAPIRequestMethod.GET, baseParam), clz, ResultCallbackAdapter.wrap(clz, callback));
    }

    /**
     * POST counterpart of get, with the same signed request and wrapped callback.
     */
    public static <T, R extends BaseResult<T>> void post(String baseUrl, BaseParam baseParam, Class<R> clz, final VipAPICallback callback) {getDefaultAPILoader().loadApi(buildRequest(true, baseUrl, VSAPIRequestMethod.POST, baseParam), clz, ResultCallbackAdapter.wrap(clz, callback));
    }

}

/*
 * Sends HTTP GET and POST requests through the network layer held in the shared ManagerConfig,
 * turns each response body into the caller's requested type, and hands the outcome to a
 * VipAPICallback. Each request first passes its URL through HttpsUtils.getRedirectUrl and, unless
 * skipSmartRoute is set, through a SmartRouteWrapper. The wrapper later gets the HTTP code through
 * markDown. Asynchronous responses are transformed and closed on the calling thread, then
 * dispatched to the UI thread through processDataResult or processCommonResult. Every response
 * builds a request-info JSON for the API log, and route statistics are sent for every failure but
 * only for a sampled one in ten successes. Image loading goes through AQuery and its file cache
 * instead of the ManagerConfig network layer.
 */
package com.synerel.sdk.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.Transformer;
import com.androidquery.util.AQUtility;
import com.androidquery.util.AQueryTransformer;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.file.FileManagerUtils;
import com.synerel.sdk.base.utils.FWLog;
import com.synerel.sdk.base.utils.Md5Util;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.session.SessionInterface;
import com.synerel.sdk.statistics.CpAplLog;
import com.synerel.sdk.utils_lib.thread.ThreadPoolUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 网络请求的封装：发送请求、转换结果并分发回调。
 */
@SuppressWarnings("rawtypes")
public class AQueryCallbackUtil {
    // 设置缓存地址，默认为/fileCache，可以修改。
    public static String CACHEDIR = Environment.getExternalStorageDirectory() + "/Android/data/"
            + BaseApplication.getAppContext().getPackageName() + "/fileCache";
    public static final String METHOD_POST = "POST";

    public static final String METHOD_GET = "GET";
    /**
     * Used by transformer only for target types it does not decode itself, such as model classes
     * parsed from the body.
     */
    private static Transformer sTransformer = new AQueryTransformer();
    /**
     * When true, requests go to the redirected URL directly and SmartRouteWrapper does not rewrite
     * it; most paths then also skip markDown.
     */
    public static boolean skipSmartRoute = false;

    /**
     * Holds the network implementation, the success-code rule, error handling and API logging used
     * by every request; setConfig may replace it.
     */
    private static ManagerConfig<INetApi> sConfig = new ManagerConfig<INetApi>();

    /**
     * Position in mSampleData, kept in 0..9 by hitApiLog; only read and written inside the
     * synchronized hitApiLog.
     */
    private static volatile int mRequestTimes = 0;

    // 成功请求的采样表，每10次请求中只统计1次
    private static boolean mSampleData[] = new boolean[] { true, false,
            false, false, false, false, false, false, false, false };

    protected AQueryCallbackUtil() {

    }

    /**
     * A null config is ignored, so sConfig is never set to null through this method.
     */
    public static void setConfig(ManagerConfig config) {
        if (config != null) {
            synchronized (AQueryCallbackUtil.class) {
                sConfig = config;
            }
        }
    }

    public static ManagerConfig getConfig() {
        synchronized (AQueryCallbackUtil.class) {
            return sConfig;
        }
    }

    // 创建VipApiInstance
    public static VipAPIStatus newVipApiInstance(final AjaxStatus status) {
        // Copies code, message and request info from the AQuery status, and uses the redirect
        // value as the URL; processResponse sets that value to the URL without smart routing.
        VipAPIStatus vipApiStatus = new VipAPIStatus(status.getCode(),
                status.getMessage());
        vipApiStatus.requestInfo(status.getRequestInfo());
        vipApiStatus.url(status.getRedirect());
        return vipApiStatus;
    }

    public static <T, R extends BaseResult<T>> void get(String url, final Map<String, String> params,
            final Class<R> clz, final VipAPICallback callBack) {
        ParametersUtils parametersUtils = new ParametersUtils(params);
        get(url, parametersUtils, clz, callBack);
    }


    /**
     * The (Object) cast makes Java pick the Object overload of the ParametersUtils constructor
     * rather than a Map one.
     */
    public static <T, R extends BaseResult<T>> void post(String url, Map<String, ?> params, final Class<R> clz,
            final VipAPICallback callBack) {
        ParametersUtils parametersUtils = new ParametersUtils((Object) params);
        post(url, parametersUtils, clz, callBack);
    }

    public static <T, R extends BaseResult<T>> void get(String url, final BaseParam params,
            final Class<R> clz, final VipAPICallback callBack) {
        ParametersUtils parametersUtils = new ParametersUtils(params);
        get(url, parametersUtils, clz, callBack);
    }

    public static <T, R extends BaseResult<T>> void get(String url, final BaseParam params, String signKeyName,
            final Class<R> clz, final VipAPICallback callBack) {
        ParametersUtils parametersUtils = new ParametersUtils(params,
                signKeyName);
        get(url, parametersUtils, clz, callBack);
    }

    /**
     * Main asynchronous GET that the BaseParam and Map overloads end in; clz must extend
     * BaseResult so processDataResult can read code, msg and data.
     */
    public static <T, R extends BaseResult<T>> void get(String url, final ParametersUtils parameters,
            final Class<R> clz, final VipAPICallback callBack) {
        // The redirect is applied before the route wrapper is built, so routing and statistics
        // both work on the redirected address.
        url = HttpsUtils.getRedirectUrl(url);
        final SmartRouteWrapper smartRouteUtil = new SmartRouteWrapper(url);
        // originUrl is what gets recorded as the request's URL in status and logs, even when the
        // request itself goes to a routed address.
        final String originUrl = parameters.getReqURL(url);
        // With routing on, getReqURL wraps the address resolved by the wrapper, so both URLs are
        // built from the same parameters.
        url = skipSmartRoute ? originUrl : parameters
                .getReqURL(smartRouteUtil.resolveUrlWithHeader(parameters));
        sConfig.getNetApi().get(url, parameters.getHeaderMap(),
                new IHttpCallBack() {

                    @Override
                    public void onResponse(IResponse response) {
                        // processResponse also closes the response; markDown runs after it and
                        // only reads the code.
                        processResponse(originUrl, parameters, METHOD_GET, response, clz, callBack);
                        smartRouteUtil.markDown(response.code());
                    }

                    @Override
                    public Map<String, String> initHeader() {
                        // Lets the caller supply headers when the network layer asks; a null
                        // callback yields no extra headers.
                        return callBack != null ? callBack.initHeader() : null;
                    }

                });

    }

    /**
     * Transforms, logs and closes on the calling thread, and only the callback dispatch goes to
     * the UI thread. The body must be read here, before the finally block closes the response.
     */
    private static <T, R extends BaseResult<T>> void processResponse(String url,
                                                                     ParametersUtils parameters, String method, IResponse response,
                                                                     final Class<R> clz, final VipAPICallback callBack) {
        // 处理返回状态码
        try {
            final AjaxStatus status = new AjaxStatus(response.code(), response.message());
            status.redirect(url);
            // 数据转换
            final R result = response.isSuccessful() ? transformer(response, clz, status) : null;
            if (result != null) {
                // A parsed result replaces the HTTP reason phrase with the business msg, so the
                // request-info JSON and the callback see the server's message.
                status.message(result.msg);
            }
            // Built after the message is replaced, so the "msg" field holds result.msg when a body
            // was parsed.
            JSONObject jo = packageRequestInfo(method, parameters, status.getMessage(),
                    response.exception(), response.duration());
            status.uploadMsg(jo);
            // result and status are captured final; the runnable may run after the response has
            // been closed, which is fine because nothing in it reads the response.
            ThreadPoolUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    processDataResult(result, status, callBack);
                }
            });
            // Sent after the UI dispatch is queued, so slow statistics code does not hold up the
            // callback.
            sendRouteStatistics(response, status);
        } finally {
            // Closing happens even when transformation or logging throws, so the response is
            // released on every path.
            if (response != null) {
                try {
                    response.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same flow as processResponse without the BaseResult bound: clz can be any type transformer
     * handles, and the HTTP message is kept because there is no msg field to copy.
     */
    private static <R> void processCommonResponse(String url, ParametersUtils parameters,
                                                String method, IResponse response, final Class<R> clz, final VipAPICallback callBack) {
        try {
            AjaxStatus status = new AjaxStatus(response.code(), response.message());
            status.redirect(url);
            final R result = (response != null && response.isSuccessful()) ? transformer(response, clz, status) : null;
            JSONObject jo = packageRequestInfo(method, parameters, status.getMessage(),
                    response.exception(), response.duration());
            status.uploadMsg(jo);
            ThreadPoolUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    processCommonResult(result, status, callBack);
                }
            });
            sendRouteStatistics(response, status);
        } finally {
            if (response != null) {
                try {
                    response.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Does nothing unless route statistics are enabled in the config. Failures are always
     * reported, while successes pass through hitApiLog, so about one in ten is reported.
     */
    private static void sendRouteStatistics(IResponse response,
            AjaxStatus status) {
        if (sConfig.isEnableRouteStatistics()) {
            try {
                URL requestUrl = new URL(status.getRedirect());
                String requestUrlStr = requestUrl.getProtocol() + "://"
                        + requestUrl.getHost() + requestUrl.getPath();
                // The end time is start plus duration; rpc_status is always 0 and needSendFlag
                // always 1 here.
                if (response.isSuccessful()) {
                    if (hitApiLog()) {
                        sendRouteStatistics(requestUrl.getHost(),
                                requestUrlStr, requestUrl.getPath(),
                                response.startTimeStamp(),
                                response.duration() + response.startTimeStamp(),
                                response.code(), 0, 1);
                    }
                } else {
                    // Unsampled failure report, sent for every non-successful response.
                    sendRouteStatistics(requestUrl.getHost(),
                            requestUrlStr, requestUrl.getPath(),
                            response.startTimeStamp(),
                            response.duration() + response.startTimeStamp(),
                            response.code(), 0, 1);
                }
            } catch (MalformedURLException urlE) {
                urlE.printStackTrace();
            }
        }
    }

    public static <T, R extends BaseResult<T>> void post(String url, final BaseParam params,
            final Class<R> clz, final VipAPICallback callBack) {
        ParametersUtils parametersUtils = new ParametersUtils(params);
        post(url, parametersUtils, clz, callBack);
    }

    /**
     * The routed URL does not go through getReqURL here; the parameters travel in the body through
     * getReqMap.
     */
    public static <T, R extends BaseResult<T>> void post(String url,
            final ParametersUtils parameters,
            final Class<R> clz, final VipAPICallback callBack) {
        final String redirectUrl = HttpsUtils.getRedirectUrl(url);
        final SmartRouteWrapper smartRouteUtil = new SmartRouteWrapper(redirectUrl);
        String requestUrl = skipSmartRoute ? redirectUrl : smartRouteUtil.resolveUrlWithHeader(parameters);
        sConfig.getNetApi().post(requestUrl,
                parameters.getHeaderMap(), parameters.getReqMap(),
                new IHttpCallBack() {
                    @Override
                    public void onResponse(IResponse response) {
                                // The redirected URL without routing is what gets recorded,
                                // matching the GET path's use of originUrl.
                                processResponse(redirectUrl, parameters, METHOD_POST, response, clz, callBack);
                                if (!skipSmartRoute) {
                                    smartRouteUtil.markDown(response.code());
                                }
                    }

                    @Override
                    public Map<String, String> initHeader() {
                        return callBack != null ? callBack.initHeader() : null;
                    }
                });
    }

    /**
     * 数据加载完成之后处理
     */
    public static <T, R extends BaseResult<T>> void processDataResult(
            R result, AjaxStatus status, VipAPICallback callBack) {
        // Everything here sits inside a catch-all. An exception thrown by a callback is printed,
        // and the API log of a success is sent before onSuccess runs.
        try {
            // Only HTTP 200 reaches the business-code check; any other HTTP code goes to
            // onNetWorkError.
            if (status.getCode() == 200) {
                T data = null;
                boolean isSuccess = false;
                if (result == null) {
                    // A 200 whose body could not be transformed is reported as -103 through
                    // processFailedData rather than as a network error.
                    status.code(-103);
                } else if (callBack != null && callBack.isAPISuccessCode(result.code)) {// 业务码成功
                    data = result.data;
                    isSuccess = true;
                } else if (ManagerConfig.isAPISuccessCode(result.code)) {
                    data = result.data;
                    isSuccess = true;
                } else {
                    // The business code and msg overwrite the HTTP status, so onFailed sees the
                    // server's result code, not 200.
                    status.code(result.code).message(result.msg);
                }
                // The success log is sent before onSuccess; the API log is still sent if onSuccess
                // throws.
                if (isSuccess) {
                    sendApiLog(newVipApiInstance(status));
                    callBack.onSuccess(data);
                } else {
                    processFailedData(status, callBack);
                }

            } else {
                // Network errors reach the callback before the config's error handler, unlike
                // processFailedData, where the handler runs first.
                VipAPIStatus apiInstance = newVipApiInstance(status);
                callBack.onNetWorkError(apiInstance);
                sConfig.handleError(apiInstance);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    public static <T> void commonGet(String url, final BaseParam params,
            final Class<T> clz, final VipAPICallback callBack) {
        ParametersUtils parametersUtils = new ParametersUtils(params);
        commonGet(url, parametersUtils, clz, callBack);
    }

    /**
     * Asynchronous GET whose result type is not bound to BaseResult; processCommonResult decides
     * only on the HTTP code.
     */
    public static <T> void commonGet(String url, final ParametersUtils paramsUtils,
                                   final Class<T> clz, final VipAPICallback callBack) {
        url = HttpsUtils.getRedirectUrl(url);
        final SmartRouteWrapper smartRouteUtil = new SmartRouteWrapper(url);
        final String originUrl = paramsUtils.getReqURL(url);
        // Same URL steps as the BaseResult GET: originUrl is recorded, and the routed form is sent
        // when routing is on.
        url = skipSmartRoute ? originUrl : paramsUtils
                .getReqURL(smartRouteUtil.resolveUrlWithHeader(paramsUtils));
        sConfig.getNetApi().get(url, paramsUtils.getHeaderMap(),
                new IHttpCallBack() {
                    @Override
                    public void onResponse(IResponse response) {
                                processCommonResponse(originUrl, paramsUtils, METHOD_GET, response, clz, callBack);
                                if (!skipSmartRoute) {
                                    smartRouteUtil.markDown(response.code());
                                }
                    }

                    @Override
                    public Map<String, String> initHeader() {
                        return callBack != null ? callBack.initHeader() : null;
                    }
                });
    }

    public static <T> T commonSyncGet(String url, final BaseParam param, final Class<T> clz,
            final AjaxStatus status) {
        ParametersUtils parametersUtils = new ParametersUtils(param);
        return commonSyncGet(url, parametersUtils, clz, status);
    }

    public static <T> T commonSyncGet(String url, final Map<String, String> param, final Class<T> clz,
            final AjaxStatus status) {
        ParametersUtils parametersUtils = new ParametersUtils(param);
        return commonSyncGet(url, parametersUtils, clz, status);
    }

    /**
     * Blocking GET that writes the HTTP code and the original URL into the caller's status and
     * returns the transformed body, or null on any failure.
     */
    public static <T> T commonSyncGet(String url, final ParametersUtils paramsUtils,
                                      final Class<T> clz, final AjaxStatus status) {
        url = HttpsUtils.getRedirectUrl(url);
        SmartRouteWrapper smartRouteUtil = new SmartRouteWrapper(url);
        String originUrl = paramsUtils.getReqURL(url);
        url = skipSmartRoute ? originUrl : paramsUtils
                .getReqURL(smartRouteUtil.resolveUrlWithHeader(paramsUtils));

        T result = null;
        // Set before the call, so the caller's status holds the URL even when no response arrives.
        status.redirect(originUrl);
        IResponse response = sConfig.getNetApi().syncGet(url,
                paramsUtils.getHeaderMap());
        // A null response leaves the caller's code unchanged; markDown then receives whatever code
        // the status already held.
        if (response != null) {
            status.code(response.code());
            if (response != null) {
                if (response.isSuccessful()) {
                    try {
                        result = transformer(response, clz, status);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                try {
                    response.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Unlike the other paths, this call to markDown runs even when skipSmartRoute is true.
        smartRouteUtil.markDown(status.getCode());
        return result;
    }

    public static <T> void commonGet(String url, final BaseParam params, String signKeyName,
            final Class<T> clz, final VipAPICallback callBack) {
        ParametersUtils parametersUtils = new ParametersUtils(params,
                signKeyName);
        commonGet(url, parametersUtils, clz, callBack);
    }

    /**
     * Asynchronous POST counterpart of commonGet; the body comes from getReqMap and the recorded
     * URL is the redirected one.
     */
    public static <T> void commonPost(String url, final ParametersUtils parametersUtils, final Class<T> clz,
            final VipAPICallback callBack) {
        final String redirectUrl = HttpsUtils.getRedirectUrl(url);
        final SmartRouteWrapper smartRouteUtil = new SmartRouteWrapper(redirectUrl);
        String requestUrl = skipSmartRoute ? redirectUrl : smartRouteUtil.resolveUrlWithHeader(parametersUtils);
        sConfig.getNetApi().post(requestUrl,
                parametersUtils.getHeaderMap(), parametersUtils.getReqMap(),
                new IHttpCallBack() {
                    @Override
                    public void onResponse(IResponse response) {
                        processCommonResponse(redirectUrl, parametersUtils, METHOD_POST, response, clz, callBack);
                        if (!skipSmartRoute) {
                            smartRouteUtil.markDown(response.code());
                        }
                    }

                    @Override
                    public Map<String, String> initHeader() {
                        return callBack != null ? callBack.initHeader() : null;
                    }
                });
    }

    public static <T> void commonPost(final String url, final BaseParam params,
            final Class<T> clz, final VipAPICallback callBack) {
        ParametersUtils parametersUtils = new ParametersUtils(params);
        commonPost(url, parametersUtils, clz, callBack);
    }

    public static <R> R commonSyncPost(String url,
            Map<String, String> params, Class<R> clz) {
        ParametersUtils parametersUtils = new ParametersUtils(params, params);
        return commonSyncPost(url, parametersUtils, clz);
    }

    /**
     * Blocking POST that, unlike commonSyncGet, builds its own status, logs the request and
     * returns only the transformed body.
     */
    public static <R> R commonSyncPost(String url,
            final ParametersUtils parametersUtils, Class<R> clz) {
        String redirectUrl = HttpsUtils.getRedirectUrl(url);
        SmartRouteWrapper smartRouteUtil = new SmartRouteWrapper(redirectUrl);
        String requestUrl = skipSmartRoute ? redirectUrl : smartRouteUtil.resolveUrlWithHeader(parametersUtils);
        R result = null;
        IResponse response = sConfig
                .getNetApi()
                .syncPost(requestUrl, parametersUtils.getHeaderMap(),
                        parametersUtils.getReqMap());
        // With no response the status gets AjaxStatus.NETWORK_ERROR, so markDown and the API log
        // still get a code.
        AjaxStatus status = response != null ? new AjaxStatus(response.code(), response.message())
                : new AjaxStatus(AjaxStatus.NETWORK_ERROR, null);
        status.redirect(redirectUrl);
        if (response != null) {
            status.code(response.code());
            if (response != null) {
                if (response.isSuccessful()) {
                    try {
                        result = transformer(response, clz, status);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    response.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The code passed here is the HTTP code, or NETWORK_ERROR when nothing came back.
        if (!skipSmartRoute) {
            smartRouteUtil.markDown(status.getCode());
        }
        // Duration falls back to 0 and the exception to null when no response exists.
        JSONObject jo = packageRequestInfo(METHOD_POST, parametersUtils, status.getMessage(),
                response != null ? response.exception() : null,
                response != null ? response.duration() : 0);
        if (jo != null) {
            status.uploadMsg(jo);
        }
        // The API log is sent for success and failure alike; route statistics need a response to
        // read timings from.
        sendApiLog(newVipApiInstance(status));
        if (response != null) {
            sendRouteStatistics(response, status);
        }
        return result;
    }

    /**
     * The signing map and the name "apiSign" go to ParametersUtils; the request then follows the
     * main GET path.
     */
    public static <T, R extends BaseResult<T>> void get(String url,
                                                                Map<String, String> params,
                                                                Map<String, String> signMap, Class<R> clz, VipAPICallback callBack) {
        ParametersUtils parametersUtils = new ParametersUtils(params, signMap, "apiSign");
        get(url, parametersUtils, clz, callBack);
    }

    public static <T, R extends BaseResult<T>> R syncGet(String url,
            final BaseParam params, final Class<R> clz) {
        ParametersUtils parametersUtils = new ParametersUtils(params);
        return syncGet(url, parametersUtils, clz);
    }

    /**
     * Blocking GET for BaseResult types; the status is local, so callers only see the returned
     * result, which is null on failure.
     */
    public static <T, R extends BaseResult<T>> R syncGet(String url,
            final ParametersUtils paramsUtils, final Class<R> clz) {
        String redirectUrl = HttpsUtils.getRedirectUrl(url);
        String originUrl = paramsUtils.getReqURL(redirectUrl);

        SmartRouteWrapper smartRouteUtil = new SmartRouteWrapper(
                redirectUrl);
        String requestUrl = skipSmartRoute ? originUrl : paramsUtils
                .getReqURL(smartRouteUtil.resolveUrlWithHeader(paramsUtils));
        IResponse response = sConfig.getNetApi().syncGet(requestUrl,
                paramsUtils.getHeaderMap());

        // A null response maps to NETWORK_ERROR, so the steps below can run without a response.
        AjaxStatus status = response != null ? new AjaxStatus(response.code(), response.message())
                : new AjaxStatus(AjaxStatus.NETWORK_ERROR, null);
        status.redirect(originUrl);
        // markDown runs before the body is transformed, so routing feedback does not depend on
        // parsing.
        if (!skipSmartRoute) {
            smartRouteUtil.markDown(status.getCode());
        }
        R result = null;
        try {
            if (response != null) {
                result = response.isSuccessful() ? transformer(response,
                        clz, status) : null;
                if (result != null) {
                    // As in processResponse, the business msg replaces the HTTP message for the
                    // request-info JSON.
                    status.message(result.msg);
                }
            }
        } finally {
            if (response != null) {
                try {
                    response.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        JSONObject jo = packageRequestInfo(METHOD_GET, paramsUtils, status.getMessage(),
                response != null ? response.exception() : null,
                response != null ? response.duration() : 0);
        status.uploadMsg(jo);
        // Logged whether or not the call succeeded; the business code is not checked here, so
        // callers must check result.code themselves.
        sendApiLog(newVipApiInstance(status));
        if (response != null) {
            sendRouteStatistics(response, status);
        }
        return result;
    }

    /**
     * 自己添加请求所需签名
     */
    public static <T, R extends BaseResult<T>> void post(String url, Map<String, String> params,
            final Map<String, String> signMap, final Class<R> clz,
            final VipAPICallback callBack) {
        // Same as the Map GET with signing: the caller's signMap and the name "apiSign" go to
        // ParametersUtils before posting.
        ParametersUtils parametersUtils = new ParametersUtils(params,
                signMap, "apiSign");
        post(url, parametersUtils, clz, callBack);
    }

    public static <T> void commonPost(String url, Map<String, ?> params,
            final Class<T> clz,
            final VipAPICallback callBack) {
        // The (Object) cast selects the same ParametersUtils constructor as the Map-based post.
        ParametersUtils parametersUtils = new ParametersUtils((Object) params);
        commonPost(url, parametersUtils, clz, callBack);
    }

    /**
     * 公共的结果处理
     */
    public static <T> void processCommonResult(final T result,
            final AjaxStatus status, final VipAPICallback callBack) {
        try {
            // Any 200 counts as success, even when the body failed to transform and result is
            // null; no business code is checked.
            if (status.getCode() == 200) {
                VipAPIStatus vipApiStatus = newVipApiInstance(status);
                sConfig.sendApiLog(vipApiStatus);
                callBack.onSuccess(result);
            } else {
                processFailedData(status, callBack);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    /**
     * 处理失败的callBack回调
     */
    public static void processFailedData(final AjaxStatus status, VipAPICallback callback) {
        // The order is fixed: the config's handler first, then customErrorMessage, then onFailed,
        // so the callback can adjust the status before it is told of the failure.
        VipAPIStatus vipApiStatus = newVipApiInstance(status);
        sConfig.handleError(vipApiStatus);
        callback.customErrorMessage(vipApiStatus);
        callback.onFailed(vipApiStatus);
    }

    /**
     * Chooses a decoder by exact class equality, so a subclass of a handled type falls through to
     * sTransformer. On most failures it returns null, and the File branch always returns its file.
     */
    @SuppressWarnings("unchecked")
    private static <T> T transformer(IResponse resp, Class<T> type,
            AjaxStatus status) {
        Object result = null;
        // Decodes straight from the stream; a failed decode leaves result null, which the callers
        // report as -103 or a null return.
        if (type.equals(Bitmap.class)) {// 加载bitmap
            try {
                result = BitmapFactory
                        .decodeStream(resp.inputStream());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type.equals(JSONObject.class)) {// 加载jsonObject
            try {
                // Uses the first JSON value in the body, so a body whose first value is not an
                // object throws a ClassCastException, which is caught and leaves null.
                result = (JSONObject) new JSONTokener(resp.string()).nextValue();
            } catch (Exception e) {
            }
        } else if (type.equals(JSONArray.class)) {// 加载jsonArray
            try {
                result = (JSONArray) new JSONTokener(resp.string()).nextValue();
            } catch (Exception e) {
            }
        } else if (type.equals(String.class)) {// 加载String
            try {
                result = resp.string();
            } catch (Exception e) {
            }
        } else if (type.equals(byte[].class)) {// 读取内容
            try {
                result = resp.bytes();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type.equals(File.class)) {// 保存为文件
            // The file name is the MD5 of the response URL, so responses from the same URL
            // overwrite one file under CACHEDIR.
            File f = new File(CACHEDIR, Md5Util.makeMD5(resp.url()));
            File parent = f.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            // Any earlier copy is removed before writing, so a failed copy leaves no stale content
            // under that name.
            if (f.exists()) {
                f.delete();
            }
            try {
                FileManagerUtils.copyToFile(resp.inputStream(), f);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The File is returned even if the copy threw, so callers may get a path to a missing
            // or partial file.
            result = f;
        } else if (type.equals(InputStream.class)) {
            try {
                // Reads the whole body into memory, so the returned stream stays readable after
                // the response is closed.
                result = new ByteArrayInputStream(resp.bytes());
            } catch (Exception e) {
            }
        } else {
            // Tries the character reader first; a null result or an exception triggers the second
            // attempt below.
            try {
                result = sTransformer.transform(resp.url().toString(),
                        type, resp.reader(), status);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // 按流转换失败时再按字节转换
            try {
                // The second attempt passes raw bytes with an explicit "utf-8" encoding to the
                // same transformer.
                if (result == null) {
                    result = sTransformer.transform(resp.url().toString(),
                            type, "utf-8", resp.bytes(), status);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return (T) result;
    }

    // 开始处理打包request
    private static JSONObject packageRequestInfo(String method,
            ParametersUtils parameters, String msg, Exception exception,
            long duration) {
        // Each section has its own try, so a failure in one part still leaves the fields already
        // added.
        JSONObject retJson = new JSONObject();
        // 用户名信息
        try {
            // The user name is added only when a session exists and the name is non-empty; a
            // failure here is printed and skipped.
            SessionInterface session = InternalModuleRegister.getSession();
            if (session != null) {
                String userName = session.getUserEntity().getUserName();
                if (!TextUtils.isEmpty(userName)) {
                    retJson.put("userName", userName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!TextUtils.isEmpty(msg)) {
                retJson.put("msg", msg);
            }
            retJson.put("netWorkType",
                    Utils.getNetWorkType(BaseApplication.getAppContext()));
            retJson.put("duration", duration);

            // 解析exception
            if (exception != null) {
                try {
                    String em = Log.getStackTraceString(exception);

                    // Stack traces longer than 300 characters are cut to their first 300, so a
                    // 1200-character trace keeps only its start.
                    if (em.length() > 300) {
                        retJson.put("exception", em.substring(0, 300));
                    } else {
                        retJson.put("exception", em);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Header entries with an empty key or value are dropped, and the "Authorization"
            // header is never copied into the log.
            Map<String, String> headerMap = parameters.getHeaderMap();
            // 获取header
            if (headerMap != null) {
                try {
                    JSONObject headerJson = new JSONObject();
                    for (Map.Entry<String, String> entity : headerMap.entrySet()) {
                        if (!TextUtils.isEmpty(entity.getKey())
                                && !TextUtils.isEmpty(entity.getValue())
                                && !"Authorization".equals(entity.getKey())) {
                            headerJson.put(entity.getKey(), entity.getValue());
                        }
                    }
                    retJson.put("header", headerJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // post请求就打印
            if (method.equals(METHOD_POST)) {
                // Only POST bodies are logged; GET parameters are part of the URL, which is stored
                // in the status separately.
                Map<String, ?> postParams = parameters.getReqMap();
                if (postParams != null) {
                    JSONObject paramJson = new JSONObject();
                    for (Map.Entry<String, ?> entity : postParams.entrySet()) {
                        {
                            // A null value becomes the string "null" and passes the emptiness
                            // check, but putOpt ignores null values; the "password" key is always
                            // left out.
                            if (!TextUtils.isEmpty(entity.getKey())
                                    && !TextUtils.isEmpty(String.valueOf(entity
                                            .getValue()))
                                    && !"password".equals(entity.getKey())) {
                                paramJson.putOpt(entity.getKey(), entity.getValue());
                            }
                        }
                    }
                    retJson.put("params", paramJson);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retJson;
    }

    /**
     * Logs a one-line summary at debug level, then passes the same values, plus the current
     * network type, to CpAplLog.
     */
    private static void sendRouteStatistics(String host, String serviceUrl,
            String service, long start_time, long end_time, int status,
            int rpc_status, int needSendFlag) {
        String netWorkType = Utils.getNetWorkType(BaseApplication
                .getAppContext());
        FWLog.debug(String.format(
                "service: %s, status: %s, cost: %s ms., network: %s, rpc_status\uff1a %s",
                service, status, end_time - start_time, netWorkType, rpc_status));
        CpAplLog.summit(BaseApplication.getAppContext(), host, serviceUrl, service,
                netWorkType, start_time, end_time, status, rpc_status,
                needSendFlag);
    }

    /**
     * Goes through sConfig at call time, so a config set later through setConfig receives later
     * logs.
     */
    public static void sendApiLog(VipAPIStatus vipAPIStatus) {
        sConfig.sendApiLog(vipAPIStatus);
    }

    /**
     * Swaps each slot with a random slot, which reorders values without changing how many are
     * true; mSampleData keeps exactly one true among ten.
     */
    public static void shuffle(boolean[] slots) {
        int len = slots.length;
        Random random = new Random();
        for (int i = 0; i < len; i++) {
            int index = random.nextInt(len);
            boolean temp = slots[i];
            slots[i] = slots[index];
            slots[index] = temp;
        }
    }

    /**
     * Synchronized so concurrent successes never share or skip a slot; for each run of ten calls
     * it returns true exactly once.
     */
    private static synchronized boolean hitApiLog() {
        // Brings the counter back into 0..9 before indexing, so the post-increment below never
        // reads past the table.
        mRequestTimes %= 10;
        if (mRequestTimes == 0) {
            // A fresh shuffle at the start of each ten-call block moves the sampled position, so
            // which success is reported changes from block to block.
            shuffle(mSampleData);
        }
        return mSampleData[mRequestTimes++];
    }

    /**
     * 加载图片，成功时回调Bitmap
     *
     * @param url
     * @param callBack
     */
    @SuppressWarnings("unchecked")
    public static void loadImage(String url,
            final VipAPICallback callBack) {
        // Goes through AQuery instead of the configured network layer, with file caching enabled
        // on the callback.
        AQuery aQuery = new AQuery();
        aQuery.ajax(url, Bitmap.class, new AjaxCallback<Bitmap>() {
            @Override
            public void callback(String url, final Bitmap object, AjaxStatus status) {
                try {
                    // A 200 with no decoded bitmap becomes -103 and takes the onFailed path, as in
                    // processDataResult.
                    if (status.getCode() == 200) {
                        if (object == null) {
                            status.code(-103);
                            processFailedData(status, callBack);
                        } else {
                            // Success is posted to the application handler, while failures call
                            // the callback straight from the AQuery callback.
                            BaseApplication.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onSuccess(object);
                                }
                            });
                        }
                    } else {
                        // Non-200 codes call onNetWorkError without passing the status to the
                        // config's error handler.
                        callBack.onNetWorkError(newVipApiInstance(status));
                    }
                } catch (Throwable t) {
                }
            }
        }.fileCache(true));

    }

    /**
     * Looks up the AQuery cache file for the given key in the app's cache directory, and returns
     * null when AQUtility gives no file.
     */
    public static String getImagePath(String imagePath) {
        File cacheDir = AQUtility.getCacheDir(BaseApplication.getAppContext());
        File file = AQUtility.getCacheFile(cacheDir, imagePath);
        return file != null ? file.getAbsolutePath() : null;
    }

    /**
     * Changes where AQuery caches files, which affects loadImage and the lookup in getImagePath.
     */
    public static void setImageCache(String imageCacheDir) {
        AQUtility.setCacheDir(new File(imageCacheDir));
    }

}

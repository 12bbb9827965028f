/*
 * Implements the network API on top of OkHttp. post, get and their synchronous variants all build
 * a request through buildRequest, tagged with an OKResponse that collects timing, status and the
 * raw response. The request is then either enqueued through call or executed through syncCall.
 * debug, timeOut and useDebugSSLSocketFactory each replace mClient with a rebuilt copy, so they
 * only affect requests made afterwards. The agent and gzip settings are static, so setting them on
 * one instance changes the headers of every instance.
 */
package com.synerel.sdk.okhttp;

import android.text.TextUtils;

import com.androidquery.callback.Transformer;
import com.androidquery.util.AQueryTransformer;
import com.synerel.sdk.api.IHttpCallBack;
import com.synerel.sdk.api.INetApi;
import com.synerel.sdk.api.IResponse;

import java.io.IOException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpCallback implements INetApi {
	private static final String ENCODING = "UTF-8";
	private static String AGENT = null;
	private static boolean GZIP = true;

	public static String FILE_CACHE_DIR = OKHttpUtils.CACHEDIR + "/file";
	private static boolean sPrintDuration;
	private static Transformer sTransformer = new AQueryTransformer();

	public void setClient(OkHttpClient client){
		mClient = client;
	}

	public void setAgent(String agent) {
		AGENT = agent;
	}

	public void enableGZip(boolean enable) {
		GZIP = enable;
	}

	/**
	 * When a request's tag is an OKResponse, it is marked started before the chain proceeds and
	 * done after the chain returns; this gives the asynchronous path its timing. Requests with any
	 * other tag pass through unchanged. If proceed throws, done is not reached here.
	 */
	private OkHttpClient mClient = OKHttpUtils.buildClient(new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            OKResponse oKResponse = null;
            Object tag = request.tag();
            if(tag != null && tag instanceof  OKResponse){
                oKResponse = (OKResponse)tag;
                oKResponse.start();
            }

            Response response = chain.proceed(request);
            if(oKResponse != null){
                oKResponse.done();
            }
            return response;
        }
    });
	private boolean mDev;


    /**
     * Only enabling has an effect: true sets all three timeouts to 20 seconds and makes getClient
     * pin a proxy. False clears the flag but keeps whatever timeouts were already set.
     */
    public void debug(boolean debug) {
		mDev = debug;
		if (mDev) {
			mClient = mClient
					.newBuilder()
					.writeTimeout(20, TimeUnit.SECONDS)
					.connectTimeout(20, TimeUnit.SECONDS)
					.readTimeout(20, TimeUnit.SECONDS)
					.build();

		}
	}

    /**
     * Values are seconds; a later debug(true) overwrites them with 20 seconds each.
     */
    public void timeOut(int connect, int read, int write) {
        mClient = mClient
                .newBuilder()
                .connectTimeout(connect, TimeUnit.SECONDS)
                .writeTimeout(write, TimeUnit.SECONDS)
                .readTimeout(read, TimeUnit.SECONDS)
                .build();
    }
	
	public static void printDuration(boolean enable) {
		sPrintDuration = enable;
	}
	
	public void useDebugSSLSocketFactory() {
    	OkHttpClient.Builder builder = mClient.newBuilder();
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);
			DebugSSLSocketFactory sf = new DebugSSLSocketFactory(trustStore);
			builder.sslSocketFactory(sf.getSSLSocketFactory());
			builder.hostnameVerifier(new HostnameVerifier(){

				@Override
				public boolean verify(String hostname, SSLSession session) {
					return true;
				}
			});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		mClient = builder.build();
	}

    private Request buildRequest(String url, Map<String, String> headerMap,
                              Map<String, ?> paramsMap, final IHttpCallBack callBack){
        Request.Builder requestBuidler = new Request.Builder().url(url).tag(new OKResponse(url));
        // Callback headers are merged into the caller's map and overwrite keys with the same name;
        // with no caller map, the callback's map is used as is. Synchronous calls pass a null
        // callback, so they get only the caller's headers.
        if(callBack != null){
            Map<String, String> map = callBack.initHeader();
            if(map != null){
                if(headerMap != null){
                    headerMap.putAll(map);
                }else{
                    headerMap = map;
                }
            }
        }
        initHeader(requestBuidler, headerMap);
        OKHttpUtils.initBody(requestBuidler, paramsMap);
        return requestBuidler.build();
    }
	@Override
	public void post(String url, Map<String, String> headerMap,
                     Map<String, ?> paramsMap, final IHttpCallBack callBack){
        Request request = buildRequest(url, headerMap, paramsMap, callBack);
        call(request, callBack);
	}

    @Override
    public void get(String url, Map<String, String> headerMap, IHttpCallBack callBack){
        Request request = buildRequest(url, headerMap, null, callBack);
        call(request, callBack);
    }

    public IResponse syncGet(String baseUrl, Map<String, String> mHeaders){
        final Request request = buildRequest(baseUrl, mHeaders, null, null);
        return syncCall(request);
    }

	public IResponse syncPost(String url, Map<String, String> headerMap,
                              Map<String, ?> paramsMap){
        final Request request = buildRequest(url, headerMap, paramsMap, null);
        return syncCall(request);
	}

    private void call(final Request request, final IHttpCallBack callBack){
        OkHttpClient client = getClient(request);
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // Any IOException becomes code -101 with a general network error message. A
                // SocketTimeoutException instead becomes -1001 with a timeout message, and its
                // exception is dropped, so consumers see only the code and message.
                String message = "网络异常！";
                int code = -101;
                if (e != null && e instanceof SocketTimeoutException) {
                    code = -1001;
                    message = "网络超时！";
                    e = null;
                }
                OKResponse okResponse;
                Object tag =  call.request().tag();
                if(tag != null && tag instanceof  OKResponse){
                    okResponse = (OKResponse)tag;
                    okResponse.setCode(code);
                    okResponse.setException(e);
                }
                else {
                    // buildRequest always tags an OKResponse, so this branch only runs for a
                    // request tagged some other way.
                    okResponse = new OKResponse(call.request().url().toString(), code, e);
                }
                // Marked done here because a chain that throws skips the interceptor's own done
                // call.
                okResponse.done();
                okResponse.setMessage(message);
                callback(okResponse, callBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                OKResponse oKResponse;
                Object tag =  call.request().tag();
                if(tag != null && tag instanceof  OKResponse){
                    oKResponse = (OKResponse)tag;
                    // The interceptor has already recorded timing, so only the response is
                    // attached.
                    oKResponse.setResponse(response);
                }
                else {
                    oKResponse = new OKResponse(call.request().url().toString(), response);
                }
                callback(oKResponse, callBack);
            }
        });
    }

    /**
     * Creates its own OKResponse instead of reading the request tag, and times it explicitly
     * around execute. Errors map to the same codes and messages as the asynchronous failure path,
     * and the result is never null.
     */
    private IResponse syncCall(Request request){
        OKResponse okResponse = new OKResponse(request.url().toString());
        okResponse.start();
        try {
            Response response = getClient(request).newCall(request).execute();
            okResponse.done();
            okResponse.setResponse(response);
        } catch (IOException e) {
            String message = "网络异常！";
            int code = -101;
            if (e != null && e instanceof SocketTimeoutException) {
                code = -1001;
                message = "网络超时！";
                e = null;
            }
            okResponse.setCode(code);
            okResponse.setException(e);
            okResponse.setMessage(message);
        }

        return okResponse;
    }

    public class RequestDurationTag {
        long startTime;
        long endTime;
    }

	private static void initHeader(Request.Builder requestBuidler,
			Map<String, String> headerMap) {
		OKHttpUtils.initHeader(requestBuidler, headerMap);

		// A custom agent takes precedence. Otherwise, with GZIP on (the default), User-Agent is
		// set to gzip; with GZIP off, no User-Agent is added here.
		if (!TextUtils.isEmpty(AGENT)) {
			requestBuidler.addHeader("User-Agent", AGENT);
		} else if (TextUtils.isEmpty(AGENT) && GZIP) {
			requestBuidler.addHeader("User-Agent", "gzip");
		}
	}

	private static void callback(OKResponse response, final IHttpCallBack callBack) {
		if (response != null && callBack != null){
            callBack.onResponse(response);
		}
	}

    /**
     * Skips buildRequest and getClient, so there are no default headers, no OKResponse tag and no
     * debug proxy; returns null on IOException.
     */
    public Response request(Request request) {
		Response response = null;
		try {
			response = mClient.newCall(request).execute();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Returns a freshly built client on every call. In debug mode it first pins the first proxy
	 * that the client's ProxySelector returns for the URL; when that list is empty, the client
	 * keeps its normal proxy selection.
	 */
	private OkHttpClient getClient(Request request) {
		OkHttpClient temp = mClient;
		if (mDev) {
			OkHttpClient.Builder b = mClient.newBuilder();
			List<Proxy> proxies = mClient.proxySelector().select(request.url().uri());
			if (proxies != null && proxies.size() > 0) {
				b.proxy(proxies.get(0));
			}
			temp = b.build();
		}
		return temp.newBuilder().build();
	}
}

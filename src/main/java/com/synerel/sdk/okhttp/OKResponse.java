/*
 * Collects one call's outcome for IResponse. It holds either a live OkHttp Response, whose code
 * and message are copied in, or an error code with the IOException when no response arrived.
 * Timing depends on callers invoking start() before the call and done() after it. bytes() buffers
 * the body under the object lock, and string() and reader() decode it with the Content-Type
 * charset, defaulting to UTF-8.
 */
package com.synerel.sdk.okhttp;

import com.synerel.sdk.api.IResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 一次请求的结果：HTTP 码与消息、耗时、异常，以及响应体。响应体第一次读取时整体读入内存，之后
 * bytes/string/reader/inputStream 都从这份数据取，可以反复读。
 */
public class OKResponse implements IResponse {

    private final String url;
    private Response response;
    private int code;
    private String message;
    private IOException exception;
    private long startTime;
    private long endTime;
    private byte[] body;
    /**
     * Kept separate from body so that an absent or failed body is not read again; an OkHttp
     * ResponseBody can be consumed only once.
     */
    private boolean bodyRead;

    public OKResponse(String url) {
        this.url = url;
    }

    public OKResponse(String url, Response response) {
        this.url = url;
        setResponse(response);
    }

    public OKResponse(String url, int code, IOException exception) {
        this.url = url;
        this.code = code;
        this.exception = exception;
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void done() {
        endTime = System.currentTimeMillis();
    }

    public void setResponse(Response response) {
        this.response = response;
        // A null response leaves code and message as they were.
        if (response != null) {
            this.code = response.code();
            this.message = response.message();
        }
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setException(IOException exception) {
        this.exception = exception;
    }

    @Override
    public boolean isSuccessful() {
        // Without a response this is false even if a code was set; otherwise it is true for codes
        // 200–299.
        return response != null && response.isSuccessful();
    }

    @Override
    public synchronized byte[] bytes() {
        if (!bodyRead) {
            // The flag is set before reading, so a failed read is not retried. body stays null and
            // the exception replaces any earlier one.
            bodyRead = true;
            ResponseBody rb = response == null ? null : response.body();
            if (rb != null) {
                try {
                    body = rb.bytes();
                } catch (IOException e) {
                    exception = e;
                }
            }
        }
        return body;
    }

    private Charset charset() {
        ResponseBody rb = response == null ? null : response.body();
        MediaType type = rb == null ? null : rb.contentType();
        Charset charset = type == null ? null : type.charset();
        // "text/plain; charset=GBK" decodes as GBK, while "application/json" with no charset falls
        // back to UTF-8.
        return charset == null ? Charset.forName("UTF-8") : charset;
    }

    @Override
    public String string() {
        byte[] data = bytes();
        return data == null ? null : new String(data, charset());
    }

    @Override
    public Reader reader() {
        InputStream in = inputStream();
        return in == null ? null : new InputStreamReader(in, charset());
    }

    @Override
    public InputStream inputStream() {
        byte[] data = bytes();
        // Each call returns a new stream positioned at the first byte.
        return data == null ? null : new ByteArrayInputStream(data);
    }

    @Override
    public String url() {
        // Prefers the URL of the request that produced the response, which after redirects can
        // differ from the URL passed in.
        return response != null ? response.request().url().toString() : url;
    }

    @Override
    public int code() {
        return code;
    }

    @Override
    public String message() {
        return message;
    }

    @Override
    public long startTimeStamp() {
        return startTime;
    }

    @Override
    public int duration() {
        // For example, start 1000 and done 1250 gives 250. If done() was never called, endTime is
        // 0 and the result is 0.
        return endTime >= startTime ? (int) (endTime - startTime) : 0;
    }

    @Override
    public Exception exception() {
        return exception;
    }

    @Override
    public void close() throws IOException {
        if (response != null) {
            // Closes the OkHttp response; data already buffered by bytes() stays readable.
            response.close();
        }
    }
}

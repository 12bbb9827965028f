/*
 * Wraps a single java.net.URLConnection for downloads. The constructor opens it, through the
 * configured proxy when one is set, turns caching off, selects GET for HTTP and applies the read
 * and connect timeouts, and every other method then works on that one urlConnection. Request
 * properties have to be set before execute() or any response getter, because URLConnection refuses
 * changes once connected and the response getters connect implicitly. After the response arrives,
 * the metadata methods read headers: a file name derived from Content-Disposition, the
 * Content-Length and the raw Last-Modified value.
 */
package com.synerel.sdk.makeup.android.dynamic.download.connect;

import android.os.Build;
import android.text.TextUtils;

import com.synerel.sdk.makeup.android.dynamic.download.ConnectConfiguration;
import com.synerel.sdk.makeup.android.dynamic.download.FileFormat;
import com.synerel.sdk.makeup.android.dynamic.download.StringEncodeFormat;
import com.synerel.sdk.makeup.base.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @ClassName: FileDownloadUrlConnection
 * @Description: 使用JAVA URLConnection网络连接框架
 */
public class FileDownloadUrlConnection implements IFileDownloadConnection {
    /**
     * 无响应码
     */
    int NO_RESPONSE_CODE = 0;
    /**
     * 相应码：偏移量的开始
     */
    int RESPONSE_CODE_FROM_OFFSET = 1;

    /**
     * The one object through which every method here reaches the network; it is assigned once in
     * the constructor and not replaced by any shown method.
     */
    protected URLConnection urlConnection;

    /**
     * Opening the connection does not contact the server yet; that happens on execute() or the
     * first response getter. Timeouts are in milliseconds as URLConnection defines them, with 0
     * meaning wait indefinitely and a negative value rejected with IllegalArgumentException.
     */
    public FileDownloadUrlConnection(URL originUrl, ConnectConfiguration downloadConfiguration) throws Exception {
        if (downloadConfiguration.getProxy() != null) {
            // 设置代理
            urlConnection = originUrl.openConnection(downloadConfiguration.getProxy());
        } else {
            urlConnection = originUrl.openConnection();
        }

        // 是否使用缓存
        urlConnection.setUseCaches(false);

        // Only HTTP and HTTPS connections have a request method, so other schemes such as file:
        // skip this step.
        if (urlConnection instanceof HttpURLConnection) {
            // 设置请求方式  为GET 默认
            ((HttpURLConnection) urlConnection).setRequestMethod("GET");
        }
        // 设置超时时间
        urlConnection.setReadTimeout(downloadConfiguration.getReadTimeOut());
        urlConnection.setConnectTimeout(downloadConfiguration.getConnectTimeOut());
    }

    /**
     * Parsing the string can fail with MalformedURLException before any connection is opened.
     */
    public FileDownloadUrlConnection(String originUrl, ConnectConfiguration downloadConfiguration) throws Exception {
        this(new URL(originUrl), downloadConfiguration);
    }

    /**
     * 设置请求相关参数
     *
     * @param key
     * @param value
     */
    @Override
    public void setRequestProperty(String key, String value) {
        // Null or empty keys and values are dropped silently rather than sent as blank headers.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value) && urlConnection != null) {
            urlConnection.setRequestProperty(key, value);
        }
    }

    /**
     * 得到数据输入流
     */
    @Override
    public InputStream getInputStream() throws IOException {
        // For HTTP this connects if needed and throws an IOException for error statuses, with 404
        // surfacing as FileNotFoundException, instead of returning an error body.
        return urlConnection == null ? null : urlConnection.getInputStream();
    }

    /**
     * 获取数据
     *
     * @throws IOException
     */
    @Override
    public void execute() throws IOException {
        if (urlConnection != null) {
            // connect() on an already connected URLConnection does nothing, so calling execute()
            // after a response getter is harmless.
            urlConnection.connect();
        }
    }

    /**
     * 请求头信息
     */
    @Override
    public Map<String, List<String>> getRequestHeaderFields() {
        // URLConnection throws IllegalStateException here once connected, so request headers must
        // be read before execute() or any response call.
        return urlConnection == null ? null : urlConnection.getRequestProperties();
    }

    /**
     * 回应头信息
     */
    @Override
    public Map<String, List<String>> getResponseHeaderFields() {
        return urlConnection == null ? null : urlConnection.getHeaderFields();
    }

    /**
     * 获取回应状态码
     */
    @Override
    public int getResponseCode() throws IOException {
        // Non-HTTP connections report NO_RESPONSE_CODE (0), while HttpURLConnection itself yields
        // -1 when the status line is not valid HTTP.
        return urlConnection instanceof HttpURLConnection ? ((HttpURLConnection) urlConnection).getResponseCode() : NO_RESPONSE_CODE;
    }

    /**
     * 获取回应头信息
     *
     * @param key
     */
    @Override
    public String getResponseHeaderField(String key) {
        return urlConnection == null ? null : urlConnection.getHeaderField(key);
    }


    /**
     * 获取响应的Content-Disposition，以获取文件名称
     */
    @Override
    public String getFileResponseFileName() {
        // A missing connection gives null, while a missing Content-Disposition header gives an
        // empty string, so callers can tell the two apart.
        if (urlConnection == null) {
            return null;
        }
        String fileName = "";
        String disposition = urlConnection.getHeaderField("Content-Disposition");
        if (TextUtils.isEmpty(disposition)) {
            return fileName;
        }
        //filemname=可能乱码
        disposition = disposition.replace("\"", "").replace("\n", "");
        // charset识别乱码，filename识别类型
        String charSet = StringEncodeFormat.getStringEncodeFormat(disposition);
        String noChartSet = "filename=";
        if (!TextUtils.isEmpty(charSet)) {
            try {
                // A literal '+' is escaped as %2B first, because URLDecoder would otherwise turn
                // it into a space; a bad escape or unknown charset leaves the header text
                // undecoded.
                disposition = URLDecoder.decode(disposition.replace("+", "%2B"), charSet);
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {

            }
        } else {
            // Without a declared charset, the header is decoded as UTF-8 only when isMessyCode
            // judges it garbled.
            if (isMessyCode(disposition)) {
                try {
                    disposition = URLDecoder.decode(disposition.replace("+", "%2B"), "utf-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {

                }
            }
        }

        // 获得类型
        String match_format = FileFormat.getMatchFormat(disposition);

        // 获得下载服务器上的原始文件名称
        if (disposition.contains(noChartSet)) {
            // The name is everything after the last "filename=" up to the end of the header; for
            // example attachment; filename="a b.apk" becomes attachment; filename=a b.apk after
            // quote stripping, giving a b.apk.
            int index = disposition.lastIndexOf(noChartSet);
            // 取出最后一个filename=之后的子字符串
            fileName = disposition.substring(index + noChartSet.length());
        } else {

            //只有文件格式，自己拼接
            if (!TextUtils.isEmpty(match_format)) {
                // With no filename= but a recognised format such as zip, the result is just the
                // extension ".zip" with no base name; otherwise it stays empty.
                fileName += "." + match_format;
            }

        }
        return fileName;
    }

    /**
     * 获取响应的文件大小
     */
    @Override
    public long getContentLength() {
        long contentLength = -1;
        // On SDK 24 and above, a missing header gives -1 and an unparsable value gives the default.
        // The older path gives -1 when the header is missing and throws NumberFormatException on a
        // non-numeric value. Unlike most getters here, urlConnection must be non-null.
        if (Build.VERSION.SDK_INT >= 24) {
            contentLength = urlConnection.getHeaderFieldLong("Content-Length", -1);
        } else {
            String contentLengthStr = urlConnection.getHeaderField("Content-Length");
            if (!TextUtils.isEmpty(contentLengthStr)) {
                contentLength = Long.parseLong(contentLengthStr);
            }
        }
        return contentLength;
    }

    /**
     * 文件最后一次修改的time
     */
    @Override
    public String getLastModified() {
        // Returns the header text unparsed, or null when the server sends none.
        return urlConnection.getHeaderField("Last-Modified");
    }

    /**
     * 检测字符串是否是乱码
     */
    private static boolean isMessyCode(String strName) {
        // Whitespace is removed from the text before it is scored.
        Pattern p = Pattern.compile("\\s*|t*|r*|n*");
        Matcher m = p.matcher(strName);
        String after = m.replaceAll("");
        // Unicode punctuation (\p{P}) such as ; . and % is removed too, so only letters, digits
        // and symbols such as = remain to be scored.
        String temp = after.replaceAll("\\p{P}", "");
        char[] ch = temp.trim().toCharArray();
        float chLength = ch.length;
        float count = 0;
        for (int i = 0; i < ch.length; i++) {
            char c = ch[i];
            // A character counts as garbled only when it is neither a letter or digit nor accepted
            // by StringUtils.isChinese.
            if (!Character.isLetterOrDigit(c)) {
                if (!StringUtils.isChinese(c)) {
                    count = count + 1;
                }
            }
        }
        // Example: 10 remaining characters with 5 counted gives 0.5, which is garbled; 4 of 10
        // gives exactly 0.4, which is not, since the test is strictly greater. Text that is empty
        // after stripping gives 0/0, which is NaN and compares false, so it is not garbled.
        float result = count / chLength;
        if (result > 0.4) {
            return true;
        } else {
            return false;
        }
    }
}

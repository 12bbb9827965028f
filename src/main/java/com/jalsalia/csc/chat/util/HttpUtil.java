/*
 * Sends HTTP or HTTPS requests and returns the response body as a string, or one of the marker
 * strings "HTTP_FAILED" and "SERVER_ACCEPTED". Each public method opens its own connection and
 * disconnects it in a finally block. When isSSL is set, the connection is cast to
 * HttpsURLConnection and given a socket factory from SSLUtil for the protocols in sslProtocals.
 * POST bodies and GET query strings are built from parameter maps, with empty values dropped and
 * values URL-encoded as UTF-8. Uploads stream a multipart/form-data body whose byte length is
 * computed before sending. retryPost repeats httpPost only while it keeps returning "HTTP_FAILED".
 */
package com.jalsalia.csc.chat.util;

import android.text.TextUtils;
import android.util.Log;

import com.jalsalia.csc.chat.android.ChatClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

public class HttpUtil {
	private final static String HTTPGET = "GET";
	private final static String HTTPPOST = "POST";
	private final static String UTF8 = "UTF-8";
	/**
	 * Every byte conversion uses this charset, so the header length counted for Content-Length
	 * matches the bytes actually written, including for non-ASCII file names.
	 */
	private static final Charset CHARSETUTF8 = Charset.forName(UTF8);
	
	/**
	 * Passed to SSLUtil.getInstance on every HTTPS request in this class; it is public and not
	 * final, so a new value applies to requests started afterwards.
	 */
	public static String[] sslProtocals = {"TLSv1"};
	
	/**
	 * Posts one file plus text fields and returns the body only on status 200. It returns
	 * "HTTP_FAILED" in these cases: the path is missing or is not a regular file, the status is
	 * anything else (202 included, unlike httpGet and httpPost), or any exception is thrown. A
	 * null textParams throws NullPointerException inside the try block and so also ends as
	 * "HTTP_FAILED".
	 */
	public static String upLoadFile(String upload_url, File upFile,int timeOut,
			Map<String, String> textParams, boolean isSSL){
		HttpURLConnection httpURLConnection = null;
		OutputStream out = null;//中间数据输出（文本与文件一起）
		String reString = "HTTP_FAILED";
		try
		{
			// A fresh random UUID string separates the parts of this one request.
			String boundary = UUID.randomUUID().toString();
			URL url = new URL(upload_url);
			if (!isSSL) { //http
				httpURLConnection = (HttpURLConnection) url.openConnection();
			}else{
				SSLUtil sslUtil = SSLUtil.getInstance(sslProtocals); 
				httpURLConnection = (HttpsURLConnection) url.openConnection();
				((HttpsURLConnection) httpURLConnection).setSSLSocketFactory(sslUtil.getSocketFacotry());
			}
			httpURLConnection.setRequestMethod(HTTPPOST);
			httpURLConnection.setDoInput(true);
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setConnectTimeout(timeOut);// 设置连接超时时间
			httpURLConnection.setReadTimeout(timeOut);//设置读取超时
			httpURLConnection.setUseCaches(false);
			httpURLConnection.setRequestProperty("Charset", "UTF-8");
			httpURLConnection.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
			//设置数据格式
			httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			//处理请求正文首部，全部转成字节数组
			//里面的文本输入框首部
			String upheaders = getFileHeaders(upFile.getName(), boundary, textParams);
			// Content-Length is the sum of the header bytes, the file length and the
			// closing-boundary bytes. For example, 300 header bytes, a 10000-byte file and a
			// 44-byte end boundary give 10344. The writes below must send exactly these three
			// pieces and nothing more.
			int uph_len = upheaders.getBytes(CHARSETUTF8).length;//文件头部字节长度
			long filelen = upFile.length();//文件内容字节长度
			//尾部
			String endBoundary = "\r\n" + HttpHeaderNames.createBoundaryLine(boundary, true);
			int end_len = endBoundary.getBytes(CHARSETUTF8).length;//文件尾部长度
			long totalLength = uph_len + filelen + end_len;//总长度
			// If the path is missing or is a directory, nothing is sent and the early return still
			// runs the finally block.
			if(upFile.exists() && upFile.isFile())
			{
				httpURLConnection.setRequestProperty("Content-Length", String.valueOf(totalLength));//输入请求正文长度
				httpURLConnection.connect();
				out = httpURLConnection.getOutputStream();//获取输出流
				//写入请求数据
				out.write(upheaders.getBytes(CHARSETUTF8));
				out.flush();
				// writeFileBodyData logs IOExceptions from reading or writing instead of throwing
				// them, so control continues to the status check below.
				writeFileBodyData(upFile, out, endBoundary);
			} else {
				return reString;
			}
			// For uploads only 200 counts as success; for any other code the server's message is
			// logged before returning the failure marker.
			int code = httpURLConnection.getResponseCode();
			if (200 != code) {
				Log.w("upload failed", code + ", " + httpURLConnection.getResponseMessage());
				return reString;
			}
			return readResponse(httpURLConnection);
		}catch (Exception e) {
			Log.e("upload error", e.getMessage(),	e);
		}finally{
			closeOutput(out);
			disconnect(httpURLConnection);
		}
		return reString;
	}
	
	
	
	/**
	 * 获取上传请求数据的头部
	 * @return
	 */
	private static String getFileHeaders(String filename, String boundary, Map<String, String> textParams){
	    //首边界
		String boundaryLine = HttpHeaderNames.createBoundaryLine(boundary, false);
		//组建文本域头部
		String textHeadData = createMultiTextContent(textParams, boundaryLine);
		//文件域
		Map<String, String> chunkedMap = new HashMap<String, String>(); 
		// The file part's field name is fixed as "file", and the filename comes from
		// File.getName().
		chunkedMap.put("Content-Disposition", "form-data; name=\"file\";filename=\"" + filename + "\"");
		chunkedMap.put("Content-Type", HttpURLConnection.guessContentTypeFromName(filename));
		// The result is every text part, then one more boundary line, then the file part's
		// headers, so the file bytes written next become that part's body.
		String headerString = HttpHeaderNames.headerToString(chunkedMap);
		//合起来
		return textHeadData + boundaryLine + headerString;
	}
	
	/**
	 * 把文件内容写入到流中
	 * @param upFile
	 * @param out
	 */
	private static void writeFileBodyData(File upFile, OutputStream out, String endBoundary){
		FileInputStream fin = null;
		try {
			fin = new FileInputStream(upFile);
			//把文件内容写入到流中
			byte[] buf = new byte[1024];
			int len = 0;
			// Copies the file in chunks of up to 1024 bytes and flushes after each chunk.
			while( (len = fin.read(buf)) != -1 ){
				out.write(buf, 0, len);
				out.flush();
			}
			//写入请求正文尾部（结束边界）
			out.write(endBoundary.getBytes(CHARSETUTF8));
			out.flush();
		} catch (IOException e) {
			 Log.e("read file error", e.getMessage(), e);
		}finally{
			// Only the file stream is closed here; the output stream belongs to upLoadFile, which
			// closes it.
			closeInput(fin);
		}
	}
	
    /**
     * 按照multipart/form-data POST传输组建以文本域为主的多部件结构
     * @param params
     * @param boundaryLine
     * @return
     */
    private static String createMultiTextContent(Map<String, String> params, String boundaryLine) {
        // Each entry becomes one text part: the boundary line, a Content-Disposition naming the
        // key, a text/plain type, a blank line, the raw value and a CRLF. For example, {"uid":"7"}
        // yields the boundary line followed by "Content-Disposition:
        // form-data;name=\"uid\"\r\nContent-Type: text/plain\r\n\r\n7\r\n". An empty map yields
        // "".
        StringBuilder multiHead = new StringBuilder();
        Set<Entry<String, String>> entrys = params.entrySet();
        for (Entry<String, String> entry : entrys) {
            multiHead.append(boundaryLine);
            multiHead.append("Content-Disposition: ");
            multiHead.append("form-data;");
            multiHead.append("name=\"" + entry.getKey() + "\"");
            multiHead.append("\r\n");
            multiHead.append("Content-Type: text/plain");
            multiHead.append("\r\n");
            multiHead.append("\r\n");
            multiHead.append(entry.getValue());
            multiHead.append("\r\n");
        }
        return multiHead.toString();
    }
    
    /**
     * Accepts null because callers reach their finally blocks even when the connection was never
     * opened.
     */
    private static void disconnect(HttpURLConnection conn) {
		if (conn != null) {
			conn.disconnect();
		}
	}
	
	/**
	 * Close failures are logged rather than rethrown, so cleanup in a finally block cannot replace
	 * the method's result.
	 */
	private static void closeInput(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				Log.e("finClose", e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Same null check and logging rule as closeInput, for output streams.
	 */
	private static void closeOutput(OutputStream out) {
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				Log.e("out close error", e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Posts to ChatClient.httpConnectUrl up to retryTime times and returns the last result. A
	 * retryTime of 0 or less sends nothing and returns null. For example, retryTime 3 with three
	 * failures makes three attempts and returns "HTTP_FAILED".
	 */
	public static String retryPost(boolean isSSL,Map<String, String> httpParams, int retryTime, int timeOut, Map<String, String> requestHeaders){
		String res = null;
		for (int count = 0; count < retryTime; ++count) {
			res = httpPost(isSSL, ChatClient.httpConnectUrl, httpParams, timeOut, requestHeaders);
			if ("SERVER_ACCEPTED".equals(res)) {	//已经被服务器接收了
				Log.d("ChatTask", "消息发送成功");
				break;
			}
			// Any 200 body, whatever its content, counts as a final answer and stops the retries.
			if (!"HTTP_FAILED".equals(res)) {	//不是http 失败， 不重试，跳出重发循环
				break;
			}
		}
		return res;
	}
	
	/**
	 * Returns the body on 200, "SERVER_ACCEPTED" on 202, and "HTTP_FAILED" on any other code or on
	 * an exception, which is logged with the prefix URI.
	 */
	public static String httpGet(boolean isSSL,String prefixURI, Map<String, String> params, int timeout, Map<String, String> requestHeaders)
	{

		HttpURLConnection conn = null;
		try {
			// The encoding step declares UnsupportedEncodingException, which the catch below turns
			// into "HTTP_FAILED".
			String getURL = createGetURL(prefixURI, params);
			URL url = new URL(getURL);
			if (!isSSL) { //http
				conn = (HttpURLConnection) url.openConnection();
			}else{
				SSLUtil sslUtil = SSLUtil.getInstance(sslProtocals); 
				conn = (HttpsURLConnection) url.openConnection();
				((HttpsURLConnection) conn).setSSLSocketFactory(sslUtil.getSocketFacotry());
			}
			conn.setReadTimeout(timeout);// 设置读取超时
			conn.setConnectTimeout(timeout);//设置连接超时
			conn.setRequestMethod(HTTPGET);
			conn.setUseCaches(false);
			// Request headers
			if (null != requestHeaders) {
				for (Entry<String, String> entry : requestHeaders.entrySet()) {
					conn.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}
			conn.connect();
			int code = conn.getResponseCode();
			if (200 == code) {
				return readResponse(conn);
			} else if (202 == code) {
				return "SERVER_ACCEPTED";
			}
		} catch (Exception e) {
			Log.e("E", "GET: " + prefixURI + "请求出错", e);
		} finally {
			disconnect(conn);
		}
		return "HTTP_FAILED";
	}

	/**
	 * Decodes the body as UTF-8, whatever charset the response declares, reading 128 characters at
	 * a time. Exceptions are rethrown, and every caller's catch turns them into "HTTP_FAILED"; the
	 * reader is closed either way.
	 */
	private static String readResponse(HttpURLConnection conn) throws Exception {
		InputStreamReader in = null;
		StringBuilder res = new StringBuilder();
		try {
			in = new InputStreamReader(conn.getInputStream(), "utf-8");
			char[] cbuf = new char[128];
			int len = -1;
			while ((len = in.read(cbuf)) != -1) {
				res.append(cbuf, 0, len);
			}
			return res.toString();
		} catch (Exception e) {
			throw e;
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * Writes params as a body of key=value pairs joined by "&". It returns the body on 200,
	 * "SERVER_ACCEPTED" on 202 and "HTTP_FAILED" otherwise. requestHeaders are applied after the
	 * Charset property, so an entry with that key replaces it.
	 */
	public static String httpPost(boolean isSSL,String prefixURI, Map<String, String> params, int timeout,	Map<String, String> requestHeaders) {
	    
		HttpURLConnection conn = null;
		OutputStream out = null;
		try {
			URL url = new URL(prefixURI);
			if (!isSSL) { //http
				conn = (HttpURLConnection) url.openConnection();
			}else{
				SSLUtil sslUtil = SSLUtil.getInstance(sslProtocals); 
				conn = (HttpsURLConnection) url.openConnection();
				((HttpsURLConnection) conn).setSSLSocketFactory(sslUtil.getSocketFacotry());
			}
			
			conn.setReadTimeout(timeout); // 设置读取超时
			conn.setConnectTimeout(timeout);// 设置连接超时
			conn.setRequestMethod(HTTPPOST);
			conn.setRequestProperty("Charset", UTF8);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			if (null != requestHeaders) {
				for (Entry<String, String> entry : requestHeaders.entrySet()) {
					conn.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}
			conn.connect();

			out = conn.getOutputStream();
			// Null or empty params give an empty body, and the request is still sent.
			String queryString = createQueryString(params);
			out.write(queryString.getBytes(CHARSETUTF8));
			out.flush();
			int code = conn.getResponseCode();
			if (200 == code) {
				return readResponse(conn);
			}else if (202 == code) {
				return "SERVER_ACCEPTED";
			}
			return "HTTP_FAILED";
		} catch (Exception e) {
			Log.e("E", "POST: " + prefixURI + "请求出错", e);
		} finally {
			disconnect(conn);
			closeOutput(out);
		}
		return "HTTP_FAILED";
	}
	
	/**
	 * 测试连接，返回响应码
	 * @param url
	 * @param timeout
	 * @return
	 * @throws Exception
	 */
	public static int httpTest(String url, int timeout, boolean isSSL) throws Exception {
		HttpURLConnection conn = null;
		// The -1 is never returned: the method either returns the status from getResponseCode or
		// lets the exception reach the caller. Unlike the other methods, it does not log or
		// convert failures.
		int code = -1;
		try {
			URL connURL = new URL(url);
			if (!isSSL) { //http
				conn = (HttpURLConnection) connURL.openConnection();
			}else{
				SSLUtil sslUtil = SSLUtil.getInstance(sslProtocals); 
				conn = (HttpsURLConnection) connURL.openConnection();
				((HttpsURLConnection) conn).setSSLSocketFactory(sslUtil.getSocketFacotry());
			}
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod(HTTPGET);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.connect();
			code = conn.getResponseCode();
			return code;
		} catch (IOException e) {
			throw e;
		} finally {
			if (conn != null) {
				try {
					// Closing the input stream releases the response body before disconnecting.
					// For error statuses getInputStream itself throws, and that is only logged as
					// a warning.
					conn.getInputStream().close();
				} catch (IOException e) {
					Log.w("httpTest", "input close: " + e.getMessage());
				}
				conn.disconnect();
			}
		}
	}

	/**
	 * Only values are URL-encoded; keys are appended as they are. Entries with a null or empty
	 * value are skipped, and counter i keeps "&" from coming before the first kept pair. For
	 * example, {a:"x y", b:"", c:"1"} gives "a=x+y&c=1", with pair order following the map's
	 * iteration order.
	 */
	private static String createQueryString(Map<String, String> params) {
		String queryString = "";
		if ((params != null) && (!params.isEmpty())) {
			Iterator<Entry<String, String>> entries = params.entrySet().iterator();
			int i = 0;
			StringBuilder sb = new StringBuilder();
			while (entries.hasNext()) {
				Entry<String, String> entry = entries.next();
				if (!TextUtils.isEmpty(entry.getValue())) {
					if (i > 0) {
						sb.append("&");
					}
					sb.append(entry.getKey());
					sb.append("=");
					sb.append(encodeValue(entry.getValue()));
					i++;
				}
			}
			queryString = sb.toString();
		}
		return queryString;
	}

	/**
	 * UTF-8 is a charset every Java platform must support, so the checked exception is wrapped as
	 * unchecked.
	 */
	private static String encodeValue(String value) {
		try {
			return URLEncoder.encode(value, UTF8);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String createGetURL(String urlPrefix,Map<String, String> params) throws UnsupportedEncodingException
	{
		String queryString = "";
		String url = urlPrefix;
		if ((params != null) && (!params.isEmpty())) {
			Iterator<Entry<String, String>> entries = params.entrySet().iterator();
			int i = 0;
			StringBuilder sb = new StringBuilder(url);
			sb.append("?");
			while (entries.hasNext()) {
				Entry<String, String> entry = entries.next();
				if (!TextUtils.isEmpty(entry.getValue())) {
					if (i > 0) {
						sb.append("&");
					}
					sb.append(entry.getKey());
					sb.append("=");
					sb.append(URLEncoder.encode(entry.getValue(), UTF8));
					i++;
				}
			}
			queryString = sb.toString();
			url = queryString;
		}
		return url;

	}
}

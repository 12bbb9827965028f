/*
 * Runs one HTTP upload or download on a background worker and reports its outcome and progress as
 * Handler messages. The constructors turn their arguments into LFHttpParams through LFHttpBuilder.
 * doInBackground then creates an LFHttpClient, registers this object as its listener, and either
 * downloads a file or fetches the response as a string. The client calls back
 * shouldOverridePostData to write form fields and files as a multipart body, and
 * shouldOverrideDownloadFile to copy the response; both report progress through
 * sendUpdateProgress. The live client is kept in a volatile field so cancel can reach it while the
 * request runs.
 */
package com.pelneria.mobile.commons.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pelneria.mobile.commons.taskengine.AbstractAsyncWorker;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map.Entry;
import java.util.UUID;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class AsyncUpDownLoadFile extends AbstractAsyncWorker implements
		ILFHttpClientListener {

	/**
	 * Set only while doInBackground runs and cleared again by doneInBackground or
	 * cancelInBackground; volatile so a cancel on another thread sees the current value.
	 */
	protected volatile LFHttpClient mLFHttpClient;
	/**
	 * Decided once in the constructor: true exactly when a download file was given, which makes
	 * doInBackground call downloadFile instead of getReponseToString.
	 */
	private boolean isDownLoad = false;
	/**
	 * Receives every status and progress message; while it is null, sendMessage drops them
	 * silently.
	 */
	Handler mHandler = null;
	protected LFHttpBuilder mLFHttpBuilder;

	public AsyncUpDownLoadFile(final Context context, final String url,
			final String method, final HashMap<String, String> headers,
			final HashMap<String, String> postData,
			final HashMap<String, File> files, final File downloadfile) {
		// A non-null files map forces POST whatever method was passed, so the request can carry a
		// body.
		if (downloadfile != null) {
			isDownLoad = true;
		}
		mLFHttpBuilder = LFHttpBuilder.createLFHttpBuilder(context, url,
				headers, postData, files, downloadfile, files != null ? "POST"
						: method);
	}

	public AsyncUpDownLoadFile(final Context context, final String url,
			final HashMap<String, File> files) {
		this(context, url, "POST", null, null, files, null);
	}

	public AsyncUpDownLoadFile(final Context context, final String url,
			final File downloadfile) {
		// Download-only form: GET with no headers, form data or files.
		this(context, url, "GET", null, null, null, downloadfile);
	}

	public AsyncUpDownLoadFile(final Context context, final String url,
			final String method, final HashMap<String, String> postData,
			final HashMap<String, File> files, final File downloadfile) {
		this(context, url, method, null, postData, files, downloadfile);
	}

	protected void sendMessage(final int what, final int arg1, final int arg2,
			final Object data) {
		if (mHandler != null) {
			Message message = mHandler.obtainMessage(what, arg1, arg2);
			message.obj = data;
			// Each message is queued to arrive 100 ms after it is sent.
			mHandler.sendMessageDelayed(message, 100);
		}
	}

	protected void sendMessage(final int what, final Object data) {
		sendMessage(what, 0, 0, data);
	}

	protected void sendMessage(final int what) {
		sendMessage(what, 0, 0, null);
	}

	// Sends a progress message (arg1 = percent, arg2 = offset) only when the percentage grows
	protected int sendUpdateProgress(final int size, final int what,
			final int gap, final int offset) {
		// Percent is truncated. For example, size 1000 and offset 257 give 0.257 and new_gap 25;
		// with gap 24 a message (what, 25, 257) goes out, with gap 25 none does. The new value is
		// returned either way, so callers pass it back in as the next gap.
		double precent = offset / (size + 0.0);
		int new_gap = (int) (precent * 100);
		if (new_gap > gap) {
			sendMessage(what, new_gap, offset, null);
		}
		return new_gap;
	}

	public AsyncUpDownLoadFile setHandler(Handler handler) {
		mHandler = handler;
		return this;
	}

	@Override
	protected void doInBackground() {
		// false is the flag that LFHttpBuilder.getString passes as forceApacheHttpClient;
		// registering this object as listener routes body writing and download copying back into
		// this class.
		LFHttpClient client = new LFHttpClient(mLFHttpBuilder.getLFHttpParams(), false);
		client.setILFHttpClientListener(this);
		mLFHttpClient = client;
		try {
			if (isDownLoad) {
				client.downloadFile();
			} else {
				// The response text is not kept; the handler learns only the message codes sent
				// from this class.
				client.getReponseToString();
			}
		} catch (LFHttpException e) {
			// The exception itself is the message object, so the handler can read the cause.
			sendMessage(13373, e);
		}
	}

	@Override
	protected void doneInBackground() {
		sendMessage(13371);
		mLFHttpClient = null;
	}

	@Override
	protected void cancelInBackground() {
		sendMessage(13372);
		mLFHttpClient = null;
	}

	// 取消该异步下载操作
	@Override
	public boolean cancel() {
		// The volatile field is read once, so the null check and the cancel act on the same client
		// even if doneInBackground clears the field meanwhile.
		LFHttpClient client = mLFHttpClient;
		if (client != null) {
			client.cancel();
		}
		return super.cancel();
	}

	@Override
	public void shouldOverridePostData(Object httpClient,
			HashMap<String, String> postData, HashMap<String, File> uploadFiles)
			throws Exception {
		// The request object's type shows which transport is in use; any other type leaves the
		// body unwritten.
		if (httpClient instanceof HttpURLConnection) {
			uploadDataForHttpUrlConnection((HttpURLConnection) httpClient,
					postData, uploadFiles);
		} else if (httpClient instanceof HttpEntityEnclosingRequestBase) {
			uploadDataForApacheClient(
					(HttpEntityEnclosingRequestBase) httpClient, postData,
					uploadFiles);
		}
	}

	@Override
	public int shouldOverrideDownloadFile(InputStream inStream,
			OutputStream outStream) throws IOException {
		// Returns -1 when either stream is missing, otherwise the number of bytes copied. Both
		// streams are closed once the copy loop ends, also when it throws.
		int res = -1;
		if (inStream == null || outStream == null) {
			return res;
		}
		int count = 0;
		// available() counts only the bytes readable without blocking, so progress is sent only
		// while it is positive and the running count stays within it. For example, filesize 16384
		// and one 8192-byte read send 50.
		int filesize = inStream.available();
		int offset = -1;
		int oldgap = -1;
		byte[] buffer = new byte[8 * 1024];
		try {
			while ((offset = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, offset);
				count += offset;
				if (filesize > 0 && count <= filesize) {
					oldgap = sendUpdateProgress(filesize, 13374, oldgap,
							count);
				}
			}
		} finally {
			LFHttpUtil.silentlyClose(inStream, outStream);
		}
		res = count;
		return res;
	}

	private void uploadDataForApacheClient(HttpEntityEnclosingRequestBase httppost,
			HashMap<String, String> data, HashMap<String, File> files) throws Exception {
		// Without files no entity is set here.
		if (files == null || files.size() == 0) {
			return;
		}
		MultipartEntity mpEntity = new MultipartEntity();
		String key;
		if (data != null && data.size() != 0) {
			for (Entry<String, String> entry : data.entrySet()) {
				// Names and values are URL-encoded before becoming text parts, so "a b" is sent as
				// "a+b".
				key = URLEncoder.encode(entry.getKey(), "utf-8");
				String value = URLEncoder.encode(entry.getValue(), "utf-8");
				mpEntity.addPart(key, new StringBody(value));
			}
		}
		for (Entry<String, File> entry : files.entrySet()) {
			key = URLEncoder.encode(entry.getKey(), "utf-8");
			mpEntity.addPart(key, new FileBody(entry.getValue()));
		}
		httppost.setEntity(mpEntity);
	}

	private void uploadDataForHttpUrlConnection(HttpURLConnection conn,
			HashMap<String, String> data, HashMap<String, File> files)
			throws Exception {
		// A fresh random boundary is made for each request and used for every part and for the
		// closing marker.
		String BOUNDARY = UUID.randomUUID().toString(); // 边界标识
		// With no fields and no files, the connection gets neither the multipart content type nor
		// an output stream.
		if ((data == null || data.size() == 0)
				&& (files == null || files.size() == 0)) {
			return;
		}
		conn.setRequestProperty("Content-Type", "multipart/form-data"
				+ ";boundary=" + BOUNDARY);
		DataOutputStream outStream = new DataOutputStream(
				conn.getOutputStream());
		if (data != null) {
			StringBuilder sb = new StringBuilder();
			for (Entry<String, String> entry : data.entrySet()) {// 构建表单字段内容
				sb.append("--");
				sb.append(BOUNDARY);
				sb.append("\r\n");
				sb.append("Content-Disposition: form-data; name=\""
						+ URLEncoder.encode(entry.getKey(), "utf-8") + "\""
						+ "\r\n");
				sb.append("Content-Type: text/plain; charset=utf-8\r\n");
				sb.append("Content-Transfer-Encoding: 8bit\r\n");
				sb.append("\r\n");
				sb.append(URLEncoder.encode(entry.getValue(), "utf-8"));
				sb.append("\r\n");
			}
			// All form fields go out in one write, each as its own part with a URL-encoded name
			// and value.
			outStream.write(sb.toString().getBytes());// 发送表单字段数据
		}
		if (files != null) {
			int count = 0;
			int filecount = 0;
			// filetotal drives the overall progress: after the first of 4 files, 1/4 gives 25,
			// sent with what 13376.
			int filetotal = files.size();
			int oldgap = -1;
			int oldFilesgap = -1;
			for (Entry<String, File> file : files.entrySet()) {
				// per-file progress starts over for each file
				count = 0;
				oldgap = -1;
				StringBuilder sb1 = new StringBuilder();
				sb1.append("--");
				sb1.append(BOUNDARY);
				sb1.append("\r\n");
				// The map key is the field name, as on the Apache path, and the file's own name is
				// the filename.
				sb1.append("Content-Disposition: form-data; name=\""
						+ URLEncoder.encode(file.getKey(), "utf-8") + "\"; filename=\""
						+ URLEncoder.encode(file.getValue().getName(), "utf-8") + "\""
						+ "\r\n");
				sb1.append("Content-Type: binary/octet-stream; charset=utf-8\r\n");
				sb1.append("\r\n");
				outStream.write(sb1.toString().getBytes());
				InputStream is = new FileInputStream(file.getValue());
				try {
					byte[] buffer = new byte[1024];
					int len = 0;
					int filesize = is.available();
					while ((len = is.read(buffer)) != -1) {
						outStream.write(buffer, 0, len);
						count += len;
						oldgap = sendUpdateProgress(filesize, 13375, oldgap,
								count);
					}
				} catch (IOException e) {
					// The connection stream is closed here before the read error propagates,
					// because the code after the loop that closes it will not run.
					try {
						outStream.close();
					} catch (IOException closeError) {
					}
					throw e;
				} finally {
					is.close();
				}
				// CRLF ends the file part before the next boundary or the closing marker.
				outStream.write("\r\n".getBytes());
				filecount++;
				oldFilesgap = sendUpdateProgress(filetotal, 13376,
						oldFilesgap, filecount);
			}
		}
		// The boundary followed by "--" ends the multipart body; 13377 is sent only after the
		// stream is flushed and closed.
		byte[] end_data = ("--" + BOUNDARY + "--" + "\r\n").getBytes();// 数据结束标志
		outStream.write(end_data);
		outStream.flush();
		outStream.close();
		sendMessage(13377);
	}
}

/*
 * Builds and enqueues an Android system DownloadManager request for one file. A single shared
 * instance holds the request settings in its fields. Callers get the instance, may chain the
 * setters (each returns that same instance), then call addDownloadTask. Settings stay on the
 * static instance, so a value set for one download also applies to the next one. By default the
 * file is written under the public external-storage subdirectory "pelneria/apktemp", using the
 * update temp file name.
 */
package com.pelneria.mobile.commons.update.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.pelneria.mobile.commons.update.UpdateAppConstant;
import com.britenix.lafaso.R;

import java.io.File;

public class LFDownloadManager {
	/**
	 * Created on the first getInstance call; the Context passed then is kept for every later task,
	 * and contexts passed on later calls are ignored.
	 */
	private static LFDownloadManager mLFDownloadManager = null;
	private Context context;
	/**
	 * Bit flags ORed together, so by default the download may run over either Wi-Fi or mobile
	 * data.
	 */
	private int networktypesflag = DownloadManager.Request.NETWORK_WIFI
			| DownloadManager.Request.NETWORK_MOBILE;
	private String title = null;
	private String downloadFilePath = "pelneria/apktemp";
	private String downloadFileName = UpdateAppConstant.DOWNLOAD_FILE_TEMPNAME;

	/* 决定是否在下载UI可见 */
	private boolean visibleInDownloadsUi = true;
	private boolean showRunningNotification = true;

	private LFDownloadManager(Context context) {
		this.context = context;
		// The default title comes from a string resource; setting it to null or empty leaves the
		// request without a title.
		title = context.getString(R.string.pelneria_update_prompt);
	}

	public static LFDownloadManager getInstance(Context context) {
		if (mLFDownloadManager == null) {
			mLFDownloadManager = new LFDownloadManager(context);
		}
		return mLFDownloadManager;
	}

	public LFDownloadManager setTitle(String title) {
		this.title = title;
		return this;
	}

	/**
	 * 设置下载网络
	 */
	public LFDownloadManager setAllowedNetworkTypes(int flag) {
		this.networktypesflag = flag;
		return this;
	}

	/**
	 * 决定是否在下载UI可见
	 */
	public LFDownloadManager setVisibleInDownloadsUi(boolean visibleInDownloadsUi) {
		this.visibleInDownloadsUi = visibleInDownloadsUi;
		return this;
	}

	public LFDownloadManager setDownloadFilePath(String path,String filename) {
		this.downloadFilePath = path;
		this.downloadFileName = filename;
		return this;
	}
	
	public LFDownloadManager setShowRunningNotification(boolean showRunningNotification) {
		this.showRunningNotification = showRunningNotification;
		return this;
	}	

	/**
	 * Returns the download id from enqueue, or -1 when the public storage directory cannot be
	 * resolved.
	 */
	public long addDownloadTask(String downloadUrl) {
		DownloadManager downloadManager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request down = new DownloadManager.Request(Uri.parse(downloadUrl));
		down.setAllowedNetworkTypes(networktypesflag);
		down.setShowRunningNotification(showRunningNotification);
		if (!TextUtils.isEmpty(title)) {
			down.setTitle(title);
		}
		down.setVisibleInDownloadsUi(visibleInDownloadsUi);
		// downloadFilePath is resolved against the external storage root, so the default gives
		// <external root>/pelneria/apktemp.
		File file = Environment.getExternalStoragePublicDirectory(downloadFilePath);
		if (file == null) {
			return -1;
		} else {
			// The directory is created before the download is pointed at a file in it. The mkdirs
			// result is not checked.
			file.mkdirs();
			down.setDestinationUri(Uri.fromFile(new File(file, downloadFileName)));
			return downloadManager.enqueue(down);
		}
	}

}

/*
 * Runs the app's self-update as a broadcast receiver, with SharedPreferences-style keys and the
 * system DownloadManager. A check-update broadcast either reports a download already in progress
 * or starts a background thread. That thread asks the server for update info and, by the returned
 * result, posts prompt, download or local-install messages to a handler. A download-complete
 * broadcast for the saved download id copies the temp package to its final name and installs it; a
 * failed download deletes the temp file and marks the download interrupted. The keys updatedownid,
 * interruptdownload and updatetipdate carry state between separate broadcasts, and a shutdown
 * broadcast removes the active download.
 */
package com.pelneria.mobile.commons.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.pelneria.mobile.commons.bi.utils.UTime;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.utils.PreferUtils;
import com.pelneria.mobile.commons.utils.Tools;
import com.galsavo.alipay.utils.InstallUtils;
import com.britenix.lafaso.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class UpdateAppManager extends BroadcastReceiver {

	/**
	 * These three fields are set again at the start of every onReceive, and the check thread
	 * started from it reads them afterwards.
	 */
	private Context context;
	private Handler mHandler;
	private boolean needToastMsg;

	/**
	 * Only posts the action; the check runs when onReceive handles it, and needtoastmsg decides
	 * whether "latest version" or "updating" toasts appear.
	 */
	public static void checkUpdate(Context cnt, boolean needtoastmsg) {
		Intent intent = new Intent("com.pelneria.action.CHECKUPDATE");
		intent.putExtra("needtoastmsg", needtoastmsg);
		cnt.sendBroadcast(intent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		// A fresh handler is built for each broadcast, so messages from the worker thread go to
		// the handler of this receive.
		this.mHandler = new UpdateAppHandler(context);
		needToastMsg = intent.getBooleanExtra("needtoastmsg", false);

		if (intent.getAction().equals("com.pelneria.action.CHECKUPDATE")) {// 检测更新，动作广播，需要执行action的逻辑

			String packName = "pelneria/apktemp";
			File tempFile = new File(
					Environment.getExternalStoragePublicDirectory(packName),
					UpdateAppConstant.DOWNLOAD_FILE_TEMPNAME);
			// A nonzero saved id together with an existing temp file counts as a download in
			// progress, so no new check starts; if either is missing, a fresh check runs.
			if (PreferUtils.getLong("updatedownid", 0) != 0
					&& tempFile.exists()) {
				// 下载中
				if (needToastMsg) {
					showToast(R.string.updateing);
				}
			} else {
				// The server request runs off the receiver's thread, and results reach the user
				// only through messages on mHandler.
				new CheckUpdateThread().start();
			}

		} else if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {// 广播，需要导出下载好的资源

			// While the interrupt flag is set, completion broadcasts are ignored and nothing is
			// reset; the flag is cleared only when the user is prompted again during a later
			// check.
			if (!PreferUtils.getBoolean(
					"interruptdownload", false)) {
				
				long downId = intent.getLongExtra(
						DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
				
				// Only the download whose id was saved under updatedownid is queried and acted on.
				if (downId == PreferUtils.getLong("updatedownid", 0)) {
					// 只处理升级下载

					DownloadManager manager = (DownloadManager) context
							.getSystemService(Context.DOWNLOAD_SERVICE);
					DownloadManager.Query query = new DownloadManager.Query()
							.setFilterById(downId);
					Cursor c = manager.query(query);
					c.moveToFirst();

					int status = c.getInt(c
							.getColumnIndex(DownloadManager.COLUMN_STATUS));
					c.close();
					switch (status) {
					case DownloadManager.STATUS_SUCCESSFUL:
						// On success the temp file is copied and installed, then control falls
						// through to the reset below.
						downloadCompleteInstall();
						break;
					case DownloadManager.STATUS_FAILED:
						// On failure the partial file is removed and the id cleared, and the early
						// return keeps interruptdownload true so the next check prompts again even
						// on the same day.
						File file = new File(Environment.getExternalStoragePublicDirectory("pelneria/apktemp"),
								UpdateAppConstant.DOWNLOAD_FILE_TEMPNAME);
						if(file.exists()){
							file.delete();
						}
						PreferUtils.putBoolean(
								"interruptdownload", true);
						PreferUtils.putLong(
								"updatedownid", 0);
						return;
					default:
						break;

					}
				}

				// 状态复位
				PreferUtils.putLong("updatedownid", 0);
				// Clearing the id and the flag together lets the next check-update broadcast start
				// a new check instead of reporting a download in progress.
				PreferUtils.putBoolean(
						"interruptdownload", false);

			}

		}else if(intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)){
			// A click on the download notification only posts the remove-download message to the
			// handler.
			sendMessage(UpdateAppConstant.LFDOWNLOAD_REMOVE_DOWNLOAD_MSGID);
		} else if(intent.getAction().equals("android.intent.action.ACTION_SHUTDOWN")){
			
			long downId = PreferUtils.getLong("updatedownid", 0);
			
			if(downId != 0){
				
				//收到关机广播，取消升级下载
				DownloadManager manager = (DownloadManager) context
						.getSystemService(Context.DOWNLOAD_SERVICE);
				// The download is removed and marked interrupted while its id stays saved, so
				// later checks are skipped only while the temp file still exists.
				manager.remove(downId);
				
				PreferUtils.putBoolean(
						"interruptdownload", true);
				
				
				return;
			}
			
		}

	}

	/**
	 * 拷贝文件
	 * 
	 * @param sourceFile
	 * @param targetFile
	 * 
	 * @throws IOException
	 */
	private void copyFile(File sourceFile, File targetFile) throws IOException {
		// 新建文件输入流并对它进行缓冲
		BufferedInputStream inBuff = null;
		// 新建文件输出流并对它进行缓冲
		BufferedOutputStream outBuff = null;
		// The finally block closes both streams and deletes the source even if the copy throws, so
		// the temp file is gone once this method runs.
		try {
			inBuff = new BufferedInputStream(new FileInputStream(sourceFile));
			// 新建文件输出流并对它进行缓冲
			outBuff = new BufferedOutputStream(new FileOutputStream(targetFile));

			// 缓冲数组
			byte[] b = new byte[1024 * 5];
			int len;
			// Reads 5 KB chunks until read returns -1 and writes just len bytes, so the last short
			// chunk is copied exactly.
			while ((len = inBuff.read(b)) != -1) {
				outBuff.write(b, 0, len);
			}
			// 刷新此缓冲的输出流
			outBuff.flush();
		} finally {
			// 关闭流
			if (inBuff != null)
				inBuff.close();
			if (outBuff != null)
				outBuff.close();
			sourceFile.delete();
		}
	}

	public void sendMessage(int what) {
		sendMessage(what, 0, 0, null);
	}

	public void sendMessage(int what, Object data) {
		sendMessage(what, 0, 0, data);
	}

	/**
	 * With no handler the message is dropped; onReceive always sets one before any caller can run.
	 */
	public void sendMessage(int what, int arg1, int arg2, Object data) {
		if (mHandler != null) {
			Message message = mHandler.obtainMessage(what, arg1, arg2);
			message.obj = data;
			mHandler.sendMessage(message);
		}
	}

	/**
	 * 显示Toast内容
	 * 
	 * @param resId
	 */
	private final void showToast(int resId) {
		showToast(resId, true);
	}

	/**
	 * 显示Toast内容
	 * 
	 * @param resId
	 * @param need
	 */
	private final void showToast(int resId, boolean need) {
		// Callers pass needToastMsg here, so automatic checks stay silent and only user-started
		// checks show toasts.
		if (need) {
			sendMessage(UpdateAppConstant.LFDOWNLOAD_SHOW_TOAST_MSGID,
					context.getString(resId));
		}
	}

	/**
	 * 获得下载的文件
	 * 
	 * @param filename
	 * @return
	 */
	private final File openDownLoadFile(String filename) {
		// Every update file lives in the public external directory pelneria/apktemp.
		String packName = "pelneria/apktemp";
		return new File(
				Environment.getExternalStoragePublicDirectory(packName),
				filename);
	}

	/**
	 * 下载成功,安装应用
	 */
	private void downloadCompleteInstall() {

		File tempFile = openDownLoadFile(UpdateAppConstant.DOWNLOAD_FILE_TEMPNAME);
		File file = openDownLoadFile(UpdateAppConstant.DOWNLOAD_FILE_NAME);

		try {
			if (tempFile != null) {
				copyFile(tempFile, file);
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (null != tempFile) {
				tempFile.delete();
			}

			if (null != file) {
				file.delete();
			}
			return;
		} finally {
			// Installs only when the final file exists, which after a normal copy is the freshly
			// copied package.
			if (file != null && file.exists()) {
				Tools.Instanll(file, context);
			}
		}
	}

	/**
	 * True only when the file's versionCode is strictly higher than the installed one; any
	 * exception, such as an unreadable package or null info, is logged and gives false, which
	 * makes callers delete the file.
	 */
	private boolean compareVersionApk(File tempFile) {

		boolean compareVersion = false;
		try {
			PackageInfo packageInfo = InstallUtils.getApkInfo(context, tempFile.getAbsolutePath());
			PackageInfo curPackageInfo = getPackageInfo();
			int versionCode = curPackageInfo.versionCode;
			int apkVersionCode = packageInfo.versionCode;
			compareVersion = compareVersionCode(versionCode, apkVersionCode);
		} catch (Exception e) {
			LFLog.error(e.toString());
		}

		return compareVersion;
	}

	private static boolean compareVersionCode(int olderCode, int compareCode) {

		// Example: installed 41 and file 42 gives true; both 42 gives false.
		return (compareCode > olderCode) ? true : false;
	}

	/**
	 * Returns null when the package is not found; compareVersionApk then catches the resulting
	 * exception.
	 */
	public static PackageInfo getPackageInfo() {
		PackageInfo packageInfo=null;
		try {
			packageInfo = DataServer.getLFApplication().getPackageManager().getPackageInfo(DataServer.getLFApplication().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			LFLog.error(e.toString());
		}
		return packageInfo;
	}

	class CheckUpdateThread extends Thread {

		/**
		 * Optional update: a newer file already downloaded is offered for local install with the
		 * prompt text; otherwise the file is dropped and a download prompt may be shown.
		 */
		private void handleDownLoadFile(UpdateAppItem updateItem, String updatetipdate) {
			// 检查当前downloadfile是否已经存在

			File tempFile = openDownLoadFile(UpdateAppConstant.DOWNLOAD_FILE_NAME);
			if (tempFile.exists()) {
				boolean compareVersion = compareVersionApk(tempFile);
				// 可能已经下载好的包不比本地新，先删除
				if (compareVersion) { // 提示用户安装
					sendMessage(UpdateAppConstant.LFDOWNLOAD_LOCALINSTALL_MSGID,
							updateItem.prompt);
				} else {
					try {
						tempFile.delete();
					} catch (Exception e) {
						LFLog.error(e.toString());
					}
					// Prompts when the check was user-started, the last download was interrupted,
					// or no prompt has been shown today; e.g. a second automatic check on the same
					// day without interruption stays silent.
					if (needToastMsg
							|| PreferUtils
									.getBoolean(
											"interruptdownload",
											false)
							|| !PreferUtils.getString(
									"updatetipdate").equals(
									updatetipdate)) { // 提示用户更新弹出框
														
						// Saving today's date and clearing the flag limits automatic prompts to
						// once per day.
						PreferUtils.putBoolean("interruptdownload",
								false);
						PreferUtils.putString("updatetipdate",
								updatetipdate);
						sendMessage(UpdateAppConstant.LFDOWNLOAD_DOWNLOAD_MSGID,
								updateItem);
					}

				}

			} else {
				// 安装包不存在，提示用户更新
				if (needToastMsg
						|| PreferUtils.getBoolean(
								"interruptdownload", false)
						|| !PreferUtils
								.getString("updatetipdate")
								.equals(updatetipdate)) { // 提示用户更新弹出框

					PreferUtils.putBoolean(
							"interruptdownload", false);
					PreferUtils.putString("updatetipdate",
							updatetipdate);
					sendMessage(UpdateAppConstant.LFDOWNLOAD_DOWNLOAD_MSGID,
							updateItem);
				}
			}
		}

		/**
		 * Same flow as handleDownLoadFile but with the force message ids, and the local-install
		 * message carries the whole item instead of its prompt.
		 */
		private void handleForceDownLoadFile(UpdateAppItem updateItem,
				String updatetipdate) {
			// 检查当前downloadfile是否已经存在

			File tempFile = new File(
					Environment.getExternalStoragePublicDirectory("pelneria/apktemp"),
					UpdateAppConstant.DOWNLOAD_FILE_NAME);
			if (tempFile.exists()) {
				boolean compareVersion = compareVersionApk(tempFile);
				// 可能已经下载好的包不比本地新，先删除
				if (compareVersion) { // 提示用户强制安装
					sendMessage(UpdateAppConstant.LFDOWNLOAD_FORCE_LOCALINSTALL_MSGID,
							updateItem);
				} else {
					try {
						tempFile.delete();
					} catch (Exception e) {
						LFLog.error(e.toString());
					}
					if (needToastMsg
							|| PreferUtils
									.getBoolean(
											"interruptdownload",
											false)
							|| !PreferUtils.getString(
									"updatetipdate").equals(
									updatetipdate)) { // 提示用户强制更新弹出框
						
						PreferUtils.putBoolean(
								"interruptdownload", false);
						PreferUtils.putString("updatetipdate",
								updatetipdate);
						sendMessage(
								UpdateAppConstant.LFDOWNLOAD_FORCE_DOWNLOAD_MSGID,
								updateItem);
					}
				}

			} else {
				// 安装包不存在，提示用户更新

				if (needToastMsg
						|| PreferUtils.getBoolean(
								"interruptdownload", false)
						|| !PreferUtils
								.getString("updatetipdate")
								.equals(updatetipdate)) { // 提示用户强制更新弹出框

					PreferUtils.putBoolean(
							"interruptdownload", false);
					PreferUtils.putString("updatetipdate",
							updatetipdate);
					sendMessage(UpdateAppConstant.LFDOWNLOAD_FORCE_DOWNLOAD_MSGID,
							updateItem);
				}

			}
		}

		// result 0:不升级 1:点击升级 2:强制升级
		private void handleCheckUpdate(UpdateAppResponse updateData) {
			List<UpdateAppItem> items = updateData.data;

			// This date string is compared with the saved updatetipdate to allow one automatic
			// prompt per day.
			String updatetipdate = UTime.getYYMMDDString();

			if (items != null && items.size() > 0) {
				UpdateAppItem updateItem = items.get(0);
				// Result 0 means up to date, 1 an optional update, 2 a forced update; other
				// numbers do nothing.
				int result = Integer.parseInt(updateItem.result);

				if (result == 0) {
					// 最近版本，不升级
					showToast(R.string.newestversion, needToastMsg);
					// When already up to date, deletes every direct child of the download
					// directory and then the directory itself.
					File file = openDownLoadFile("");
					if (file != null) {
						if (file.isFile())
							file.delete();
						else if (file.isDirectory()) {
							File[] files = file.listFiles();
							for (File mFile : files) {
								mFile.delete();
							}
						}
						file.delete();
					}

				} else if (result == 1) { // 提示用户升级
					handleDownLoadFile(updateItem, updatetipdate);
				} else if (result == 2) { // 提示用户强制更新
					handleForceDownLoadFile(updateItem, updatetipdate);
				}
			} else {
				// An empty or null item list is treated like "already latest".
				showToast(R.string.newestversion, needToastMsg);
			}
		}

		@Override
		public void run() {
			super.run();

			UpdateAppRequest request = new UpdateAppRequest();
			// Blocks this worker thread until the server replies; a null reply is reported like
			// "already latest".
			UpdateAppResponse updateData = DataServer.getData(request,
					UpdateAppResponse.class);

			if (updateData != null) {
				handleCheckUpdate(updateData);
			} else {// 请求失败后的操作，暂时统一提示当前已是最新版本
				showToast(R.string.newestversion, needToastMsg);
			}
		}
	}
}

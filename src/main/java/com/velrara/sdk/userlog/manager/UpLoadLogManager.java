/*
 * Posts a packaged log to a dedicated logging endpoint and, once the server accepts it, deletes
 * log files modified before packaging began; it also posts single failed-request records to the
 * API log endpoint. upload wraps the caller's callback so each outcome is forwarded, with cleanup
 * attached to the success paths. Callers reach it through one lazily created instance.
 */
package com.velrara.sdk.userlog.manager;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.velrara.sdk.userlog.Config;
import com.velrara.sdk.userlog.model.entity.UploadLogEntity;
import com.velrara.sdk.userlog.model.request.ApiLogParam;
import com.velrara.sdk.userlog.model.request.UploadLogParam;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传日志信息
 */
public class UpLoadLogManager {
	private static UpLoadLogManager mUpLoadLogManager;

	private UpLoadLogManager() {
	}

	public static UpLoadLogManager getUpLoadLogManager() {
		if (mUpLoadLogManager == null) {
			mUpLoadLogManager = new UpLoadLogManager();
		}
		return mUpLoadLogManager;
	}

	/**
	 * @param uploadStart 打包日志前的时间(毫秒)，上传成功后只删除此前修改过的日志文件
	 */
	public void upload(UploadLogParam param, final long uploadStart, final VipAPICallback callback) {
		String url = "https://logger.example/send_log";//logger日志单独域名
		Map<String, Object> params = new HashMap<String, Object>();
		// The timestamp is sent as a string; the other three values go in as given.
		params.put("timestamp", "" + param.timestamp);
		params.put("auth_code", param.auth_code);
		params.put("logfile", param.logfile);
		params.put("client_info", param.client_info);
		Class<UploadLogEntity> entityClass = UploadLogEntity.class;
		// Wrapper that forwards each outcome to the caller's callback when it is not null.
		VipAPICallback newCallBack = new VipAPICallback() {

			@Override
			public void onSuccess(Object result) {
				if (callback != null) {
					callback.onSuccess(result);
				}
				// Cleanup runs after the caller is told; a file modified at 1200 survives a cutoff
				// of 1000, so lines written after packaging are kept.
				deleteFilesModifiedBefore(new File(Config.mSDCardPath), uploadStart);
			}

			/**
			 * 返回请求失败信息<br>
			 * 参考{@link com.synerel.sdk.api.ManagerConfig}的常量
			 */
			@Override
			public void onFailed(VipAPIStatus mapiStatus) {
				if (mapiStatus == null) {
					if (callback != null) {
						callback.onFailed(mapiStatus);
					}
					return;
				} else {
					// A failure with no message and code 0 is handled as success: the caller gets
					// onSuccess with a plain Object and cleanup runs.
					if (mapiStatus.getMessage() == null && mapiStatus.getCode() == 0) {
						if (callback != null) {
							callback.onSuccess(new Object());
						}
						deleteFilesModifiedBefore(new File(Config.mSDCardPath), uploadStart);
					} else {
						if (callback != null) {
							callback.onFailed(mapiStatus);
						}
					}
				}
			}

			/**
			 * 返回请求失败信息<br>
			 * 参考{@link com.synerel.sdk.api.VipAPIStatus}的常量
			 */
			@Override
			public void onNetWorkError(VipAPIStatus apiStatus) {
				if (callback != null) {
					callback.onNetWorkError(apiStatus);
				}
			}

			/**
			 * 没有返回值
			 */
			@Override
			public void onNoResult() {
				if (callback != null) {
					callback.onNoResult();
				}
			}

			@Override
			public void onResponse(VipAPIStatus apiStatus, Object result) {
				if (callback != null) {
					callback.onResponse(apiStatus, result);
				}
			}
		};
		AQueryCallbackUtil.commonPost(url, params, entityClass, newCallBack);
	}

	/**
	 * 请求接口失败日志
	 * 
	 * @param param 日志参数
	 */
	public void uploadRequestLog(ApiLogParam param) {
		// A plain callback is used, so the result of this post is not acted on here.
		VipAPICallback callback = new VipAPICallback();
		AQueryCallbackUtil.commonPost(APIConfig.POST_NET_API_LOG, param, String.class, callback);
	}

	/**
	 * 删除目录下在指定时间之前修改过的文件及空文件夹
	 *
	 * @param root 要清理的目录
	 * @param time 时间点(毫秒)
	 */
	private void deleteFilesModifiedBefore(File root, long time) {
		// listFiles returns null for a path that is not a directory or on an I/O error, and then
		// nothing is deleted.
		File files[] = root.listFiles();
		if (files != null)
			for (File f : files) {
				if (f.isDirectory()) {
					deleteFilesModifiedBefore(f, time);
					// Directories are not checked against the time; delete only removes one that
					// the recursion left empty.
					f.delete(); // 非空文件夹不会被删除
				} else if (f.lastModified() < time) {
					f.delete();
				}
			}
	}

	/**
	 * 删除目录下所有文件及文件夹
	 *
	 * @param root 要清空的目录
	 */
	private void deleteAllFiles(File root) {
		// Empties root depth first; for a plain file the recursive call gets no listing and
		// returns, and exceptions from delete are ignored.
		File files[] = root.listFiles();
		if (files != null)
			for (File f : files) {
				if (f.isDirectory()) { // 判断是否为文件夹
					deleteAllFiles(f);
					try {
						f.delete();
					} catch (Exception e) {
					}
				} else {
					if (f.exists()) { // 判断是否存在
						deleteAllFiles(f);
						try {
							f.delete();
						} catch (Exception e) {
						}
					}
				}
			}
	}

}

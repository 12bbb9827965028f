/*
 * Records client log lines into one text file per calendar day under Config.mSDCardPath, named by
 * the millisecond timestamp of that day's first write plus ".txt". init stores the app identity
 * used by uploads and prunes old files. Every level method funnels into writeLogToFile, which
 * queues a pool task that prunes, picks today's file and appends one formatted line under the
 * class lock. postApiLog adds network details to an API status, then posts failures to the remote
 * API log and writes other results locally through v. uploadLog hands the stored identity to the
 * upload controller on a pool thread, so init should run first.
 */
package com.velrara.sdk.userlog;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.ManagerConfig;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.utils_lib.thread.ProvityRunnable;
import com.synerel.sdk.utils_lib.thread.ThreadPoolUtil;
import com.velrara.sdk.userlog.controller.UpLoadLogController;
import com.velrara.sdk.userlog.model.request.ApiLogParam;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志类
 */

public class UserLogManager {
	/**
	 * Identity fields set by init and read by uploadLog and postApiLog; they stay null until init
	 * runs.
	 */
	private static String mAappName;
	private static String mVersionName;
	private static String mBuildNumber;
	private static String mChannel;
	public final static String FILE_SUB = ".txt";
	private static UserLogManager mLogManager = null;
	/**
	 * Timestamp that names the newest log file, shared by checkAndClearCache and writeLogToFile;
	 * while it is zero its day lies far in the past, so the next write starts a new file.
	 */
	private static long mMaxLogTime;

	/**
	 * 配置日志参数
	 * 
	 * @param aappName 客户端名
	 * @param versionName 当前版本
	 * @param buildNumber 当前版本号
	 * @param channel 渠道号
	 */
	public static void init(String aappName, String versionName, String buildNumber, String channel) {
		mAappName = aappName;
		mVersionName = versionName;
		mBuildNumber = buildNumber;
		mChannel = channel;
		// Pruning here also seeds mMaxLogTime, so later writes on the same day append to the
		// existing file.
		checkAndClearCache();
	}

	/**
	 * 检查缓存目录,删除超出缓存天数的日志文件
	 * 
	 */
	private static synchronized void checkAndClearCache() {
		File file = new File(Config.mSDCardPath);
		// list() returns null when the directory is missing or unreadable, and then nothing is
		// pruned.
		String[] strings = file.list();
		if (strings != null) {
			ArrayList<Long> list = new ArrayList<Long>();
			int length = strings.length;
			for (int i = 0; i < length; i++) {
				// index > 0 requires a non-empty prefix before ".txt"; "1700.txt" yields 1700,
				// while a prefix that is not a number throws and the file is skipped.
				int index = strings[i].indexOf(FILE_SUB);
				try {
					if (index > 0) {
						list.add(Long.parseLong(strings[i].substring(0, index)));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			length = list.size();
			// Exchange sort into ascending order, so the oldest timestamps come first and the
			// newest ends up last.
			for (int i = 0; i < length - 1; i++) {
				for (int j = i + 1; j < length; j++) {
					if (list.get(i) > list.get(j)) {
						long temp = list.get(i);
						list.set(i, list.get(j));
						list.set(j, temp);
					}
				}
			}

			if (length > 0) {
				mMaxLogTime = list.get(length - 1);
				// With 10 files and mCacheDay 7 this is 3, so list[0..2] are deleted; with fewer
				// files it is negative and nothing is deleted.
				int dayToDelete = length - Config.mCacheDay;
				for (int i = 0; i < dayToDelete; i++) {
					File toDeleteFile = new File(Config.mSDCardPath + list.get(i) + FILE_SUB);
					toDeleteFile.delete();
				}
			}
		}
	}

	/**
	 * Created lazily; the instance is only needed for d, the one logging method that is not
	 * static.
	 */
	public static UserLogManager getUserLogManager() {
		if (mLogManager == null) {
			mLogManager = new UserLogManager();
		}
		return mLogManager;
	}

	/**
	 * 上传日志
	 *
	 * @param callback 回调函数
	 */
	public static void uploadLog(final VipAPICallback callback) {
		ThreadPoolUtil.execute(new ProvityRunnable() {
			@Override
			public void job() {
				// The identity fields are read when the job runs, not when uploadLog is called.
				UpLoadLogController.getUpLoadLogController().upload(mAappName, mVersionName, mBuildNumber, mChannel, callback);
			}

		});
	}

	/**
	 * 接口成功及失败日志
	 *
	 * @param province 省份
	 * @param werehose 仓储
	 * @param status 返回的状态
	 */
	public static void postApiLog(final String province, final String werehose, final VipAPIStatus status) {
		ThreadPoolUtil.execute(new ProvityRunnable() {
			@Override
			public void job() {
				// Statuses with no URL, and calls to the API log endpoint itself, are dropped,
				// which keeps the log endpoint's own requests out of the log.
				if (TextUtils.isEmpty(status.getUrl()) || status.getUrl().startsWith(APIConfig.POST_NET_API_LOG)) {
					return;
				}
				// Extra fields are added to the status's request info; a new empty object is used
				// when it has none.
				JSONObject json = status.getRequestInfo();
				if (json == null) {
					json = new JSONObject();
				}

				// Each enrichment has its own try, so a failure in one still lets the remaining
				// fields be added.
				if(!TextUtils.isEmpty(province)) {
					try {
						json.put("province", province);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}

				try {
					json.put("SPN", Utils.getService_Provider(BaseApplication.getAppContext()));
				} catch (Throwable e) {
					e.printStackTrace();
				}

				if (!TextUtils.isEmpty(mChannel)) {
					try {
						json.put("Channel", mChannel);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				try{
					// Resolved addresses are stored as HostIps: [{"IP": "..."}, ...]; a null
					// result adds nothing.
					InetAddress[] ips = Utils.getHostIps(status.getUrl());
					if (ips != null) {
						JSONArray array = new JSONArray();
						for (InetAddress ip : ips) {
							JSONObject tem = new JSONObject();
							tem.put("IP", ip.getHostAddress());
							array.put(tem);
						}
						json.put("HostIps", array);
					}
				}catch (Throwable e){
					e.printStackTrace();
				}

				try {
					String dns = Utils.getDns();
					if (!TextUtils.isEmpty(dns)) {
						json.put("DNS", dns);
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}

				String message = json.toString();

				// Only a code that is neither a success code nor one of the three listed codes is
				// posted remotely; code 5000, for example, goes to the local file.
				if (!ManagerConfig.isAPISuccessCode(status.getCode()) && status.getCode() != 11008 && status.getCode() != 5000 && status.getCode() != 10005) {//失败接口纪录

					ApiLogParam param = new ApiLogParam();
					param.url = status.getUrl();
					param.warehouse = werehose;
					param.error_code = "" + status.getCode();
					param.message = message;
					UpLoadLogController.getUpLoadLogController().uploadRequestLog(param);
				} else {//成功接口纪录

					StringBuilder buider = new StringBuilder();
					// Local entry is url, code and message on separate lines; writeLogToFile adds
					// its own newline after this trailing one.
					buider.append(status.getUrl()).append("\n").append(status.getCode());
					if (!TextUtils.isEmpty(message)) {
						buider.append("\n").append(message);
					}
					buider.append("\n");
					v("apiLog", buider.toString());

				}
			}

		});

	}

	/**
	 * 详细信息
	 * 
	 * @param tag 标记
	 * @param msg 日志内容
	 */
	public static void v(String tag, String msg) {
		// Each level method only supplies its letter; the write runs later on a pool thread, so
		// the call returns before the line reaches disk.
		writeLogToFile("V", tag, msg);
	}

	/**
	 * debug信息
	 * 
	 * @param tag 标记
	 * @param msg 日志内容
	 */
	public void d(String tag, String msg) {
		writeLogToFile("D", tag, msg);
	}

	/**
	 * 输出信息
	 * 
	 * @param tag 标记
	 * @param msg 日志内容
	 */
	public static void i(String tag, String msg) {
		writeLogToFile("I", tag, msg);
	}

	/**
	 * 警告信息
	 * 
	 * @param tag 标记
	 * @param msg 日志内容
	 */
	public static void w(String tag, String msg) {
		writeLogToFile("W", tag, msg);
	}

	/**
	 * 错误信息
	 * 
	 * @param tag 标记
	 * @param msg 日志内容
	 */
	public static void e(String tag, String msg) {
		writeLogToFile("E", tag, msg);
	}

	/**
	 * 程序警告
	 *
	 * @param tag 标记
	 * @param msg 日志内容
	 */
	public static void a(String tag, String msg) {
		writeLogToFile("A", tag, msg);
	}

	/**
	 * 将日志写入文件
	 * 
	 * @param level 日志级别
	 * @param tag 日志标签
	 * @param msg 日志信息
	 */
	private static synchronized void writeLogToFile(final String level,
													final String tag, final String msg) {
		// The method itself only queues the task; the file work happens inside the job under the
		// same class monitor as checkAndClearCache, so pruning and appending from pool threads do
		// not interleave.
		ThreadPoolUtil.execute(new ProvityRunnable() {
			@Override
			public void job() {
				synchronized (UserLogManager.class) {
				try {
					// Pruning on every write also reloads mMaxLogTime from the directory before
					// the day check.
					checkAndClearCache();
					long time = System.currentTimeMillis();
					Calendar currentCalendar = Calendar.getInstance();
					currentCalendar.setTimeInMillis(time);
					int currentYear = currentCalendar.get(Calendar.YEAR);
					int currrentMonth = currentCalendar.get(Calendar.MONTH);
					int currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH);

					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(mMaxLogTime);
					int maxTimeYear = calendar.get(Calendar.YEAR);
					int maxTimeMonth = calendar.get(Calendar.MONTH);
					int maxTimeDay = calendar.get(Calendar.DAY_OF_MONTH);

					StringBuffer fileName = new StringBuffer();
					// Compares the local calendar day of now with the newest file's name: if a
					// file was created earlier today the line is appended to it, otherwise, such
					// as after midnight, a new file named by the current millis is started.
					if (currentYear == maxTimeYear
							&& currrentMonth == maxTimeMonth
							&& currentDay == maxTimeDay) {
						fileName.append(mMaxLogTime);
						fileName.append(FILE_SUB);
					} else {
						fileName.append(time);
						fileName.append(FILE_SUB);
						// Remembered so later writes on the same day reuse this file name.
						mMaxLogTime = time;// 新的一天
					}

					// Produces "yyyy-MM-dd HH:mm:ss: L/tag: msg" followed by a newline.
					StringBuffer msgLog = new StringBuffer();
					msgLog.append(getTimeFormat(time));
					msgLog.append(": ");
					msgLog.append(level);
					msgLog.append("/");
					msgLog.append(tag);
					msgLog.append(": ");
					msgLog.append(msg);
					msgLog.append("\n");

					File file = new File(Config.mSDCardPath);
					if (!file.exists()) {
						// The result of mkdirs is ignored; if it fails, createNewFile or the
						// stream throws and the outer catch swallows it.
						file.mkdirs();
					}

					File fileLog = new File(Config.mSDCardPath
							+ fileName.toString());
					if (!fileLog.exists()) {
						fileLog.createNewFile();
					}

					BufferedWriter writer = null;
					try {
						writer = new BufferedWriter(new OutputStreamWriter(
								new FileOutputStream(fileLog, true)));
						writer.write(msgLog.toString());
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (writer != null) {
							try {
								writer.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
			}
		}.buildProvity(10).buildName("userLogTask"));
	}

	/**
	 * 格式化时间
	 * 
	 * @param time 时间戳
	 * @return 格式化后的时间
	 */
	@SuppressLint("SimpleDateFormat")
	private static String getTimeFormat(long time) {
		// A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe; it
		// uses the default time zone, like the day check above.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date = new Date(time);
		return dateFormat.format(date);
	}

}

/*
 * Installs itself as the process-wide default uncaught-exception handler when constructed. On a
 * crash it appends a report to "err.log" in the report folder: a hex timestamp, the stack trace of
 * each throwable in the cause chain, /proc/meminfo, every public Build and Build.VERSION field,
 * and the size of the data partition. It then starts ErrorReportDialogActivity in a new task with
 * this process id and the Throwable. ZipAndDump.getFile rotates the log before each write.
 */
package com.pelneria.mobile.commons.errorreport;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.utils.PhoneFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

public class ErrorReportDumpModule implements Thread.UncaughtExceptionHandler  {
	private static final String TAG =  ErrorReportDumpModule.class.getSimpleName();
	private Context mContext;
	private Thread.UncaughtExceptionHandler mUncaughtExceptionHandler;
	private String mPath;
	static final String DEFAULT_REPORT_FILE_PATH = "/pelneria/";
	static final String DEFAULT_REPORT_PREFIX = "err.log";

	public ErrorReportDumpModule(Context context) {
		mContext = context;
		// External storage is preferred, with the app's data directory as the fallback. Both paths
		// end in "/pelneria/", which ZipAndDump needs because it appends the file name directly.
		if (PhoneFs.getExternalStorageDirectory().exists()) {
			mPath = PhoneFs.getExternalStorageDirectory().getAbsolutePath() + DEFAULT_REPORT_FILE_PATH;
		} else {
			mPath = mContext.getApplicationInfo().dataDir + DEFAULT_REPORT_FILE_PATH;
		}
		File path = new File(mPath);
		if (!path.exists()) {
			path.mkdirs();
		}
		// The handler that was installed before is read first and then replaced, so the reference
		// is kept in mUncaughtExceptionHandler.
		mUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if(LFLog.SHOWLOG)ex.printStackTrace(); //测试时打印异常
		// The report is written before the dialog is launched, so it is on disk even if the launch
		// fails.
		creatCrashReportFile(ex, DEFAULT_REPORT_PREFIX);
		gotoErrorReportDialogActivity(ex);
	}

	/**
	 * 弹出异常报告dialog
	 */
	private void gotoErrorReportDialogActivity(Throwable ex) {
		Intent intent = new Intent(mContext, ErrorReportDialogActivity.class);
		intent.putExtra(ErrorReportDialogActivity.KEY_PID, android.os.Process.myPid());
		intent.putExtra(ErrorReportDialogActivity.KEY_THROWABLE, ex);
		// FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-Activity Context
		// such as the application context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	private File creatCrashReportFile(Throwable throwable, String file_prefix) {
		File file = null;
		FileOutputStream output = null;
		try {
			// If err.log is already over 50KB, getFile zips and deletes it, so the append below
			// starts a fresh file.
			file = ZipAndDump.getFile(mPath, file_prefix);
			// Append mode lets several crashes share one file, each starting with its own
			// timestamp line.
			output = new FileOutputStream(file, true);
			// Milliseconds since the epoch in hex; for example, 1000 ms is written as "3e8".
			String time_now = Long.toHexString(System.currentTimeMillis()) + "\n";
			output.write(time_now.getBytes());
			PrintStream printStream = new PrintStream(output);
			dumpStackTrace(throwable, printStream);
			dumpProcMemInfo(output);
			dumpBuildDetails(output);
			printStream.close();
		} catch (Error e) {
			file = null;
		} catch (Exception e) {
			file = null;
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
				}
			}
		}
		return file;
	}

	private void dumpStackTrace(Throwable throwable, PrintStream printStream) {
		Throwable cause = throwable;
		// Each cause prints its own full trace, so nested causes appear again after the top-level
		// trace's "Caused by" sections.
		while (cause != null) {
			cause.printStackTrace(printStream);
			cause = cause.getCause();
		}
	}

	/**
	 * Dumps /proc/meminfo.
	 */
	private void dumpProcMemInfo(OutputStream output) throws IOException {
		String[] command = { "cat", "/proc/meminfo" };
		// Runs cat as a separate process and copies its stdout until EOF. The stream is closed and
		// the process destroyed even if copying fails.
		Process process = Runtime.getRuntime().exec(command);
		InputStream is = process.getInputStream();
		try {
			ZipAndDump.dump(output, is);
		} finally {
			try {
				is.close();
			} finally {
				process.destroy();
			}
		}
	}

	/**
	 * Dumps various details of device.
	 */
	private void dumpBuildDetails(OutputStream os) throws IOException {
		StringBuilder result = new StringBuilder();
		Field[] fields = Build.class.getFields();
		// Reads each public static field of Build as a "NAME=value" line; an inaccessible field
		// gets "N/A".
		for (Field field : fields) {
			result.append(field.getName()).append("=");
			try {
				result.append(field.get(null).toString());
			} catch (IllegalArgumentException e) {
				result.append("N/A");
			} catch (IllegalAccessException e) {
				result.append("N/A");
			}
			result.append("\n");
		}

		// Add VERSION specific information too.
		fields = Build.VERSION.class.getFields();
		for (Field field : fields) {
			result.append(field.getName()).append("=");
			try {
				result.append(field.get(null).toString());
			} catch (IllegalArgumentException e) {
				result.append("N/A");
			} catch (IllegalAccessException e) {
				result.append("N/A");
			}
			result.append("\n");
		}
		os.write(result.toString().getBytes());
		// Sizes are for the system data partition, not the folder the report is written to.
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		long totalBlocks = stat.getBlockCount();
		os.write("Total=".getBytes());
		// The product is computed in long, so it does not overflow int. For example, 2,000,000
		// blocks of 4096 bytes is 8,192,000,000 bytes; divided by 1048576 that is 7812.5,
		// truncated to 7812.
		os.write(Long.toString((totalBlocks * blockSize / 1048576)).getBytes());// 1M=1048576 bytes
		os.write("\nAvailable=".getBytes());
		os.write(Long.toString(availableBlocks * blockSize / 1048576).getBytes());// 1M=1048576 bytes
		os.write('\n');
	}
}

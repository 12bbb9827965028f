/*
 * Writes messages to Android's Log under one tag, passing only those whose level is within the
 * configured threshold; the level and tag come from a constructor or setLevel.
 */
package com.synerel.sdk.makeup.base.logging;

import android.util.Log;

/**
 * AndroidLog 文件
 */
public class AndroidLog implements VSLog {

	/**
	 * The default INFO (3) lets info, warning and error through, but not debug.
	 */
	private int level = INFO;

	private String tag = "com.synerel.sdk.makeup.base";

	public AndroidLog() {
	}

	public AndroidLog(int level) {
		this.level = level;
	}

	public AndroidLog(String tag) {
		this.tag = tag;
	}

	public AndroidLog(String tag, int level) {
		this.tag = tag;
		this.level = level;
	}

	@Override
	public void debug(String msg) {
		// This is equality, not >=, so at VERBOSE (4) debug messages are dropped and only level 5
		// prints them.
		if (level == DEBUG) {
			Log.d(tag, msg);
		}
	}

	@Override
	public void error(String msg) {
		if (level >= ERROR) {
			Log.e(tag, msg);
		}
	}

	@Override
	public void error(String msg, Throwable e) {
		if (level >= ERROR) {
			Log.e(tag, msg, e);
		}
	}

	@Override
	public int getLevel() {
		return level;
	}

	@Override
	public void info(String msg) {
		if (level >= INFO) {
			Log.i(tag, msg);
		}
	}

	@Override
	public void setLevel(int level) {
		// Only 1 through 5 are accepted; the constructors skip this check and store any level
		// given.
		if (level > DEBUG || level < ERROR) {
			throw new IllegalArgumentException("Log level is not between ERROR and DEBUG");
		}
		this.level = level;
	}

	@Override
	public void warning(String msg) {
		if (level >= WARNING) {
			Log.w(tag, msg);
		}
	}

	@Override
	public void warning(String msg, Throwable e) {
		if (level >= WARNING) {
			Log.w(tag, msg, e);
		}
	}
}

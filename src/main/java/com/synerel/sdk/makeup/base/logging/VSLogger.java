package com.synerel.sdk.makeup.base.logging;

/**
 * 日志开关：默认是关闭的
 */
public final class VSLogger {

	/**
	 * Null until setVSLog is called, so by default all logging is a silent no-op.
	 */
	private static VSLog logger;

	/**
	 * Log.d
	 *
	 * @param msg
	 */
	public static void debug(String msg) {
		if (logger != null) {
			logger.debug(msg);
		}
	}

	/**
	 * Log.e
	 *
	 * @param msg
	 */
	public static void error(String msg) {
		if (logger != null) {
			logger.error(msg);
		}
	}

	/**
	 * Log.e
	 *
	 * @param msg
	 * @param e
	 */
	public static void error(String msg, Throwable e) {
		if (logger != null) {
			logger.error(msg, e);
		}
	}

	/**
	 * 当前日志级别
	 *
	 * @return
	 */
	public static int getLevel() {
		// Returns 0 while no logger is installed.
		return logger != null ? logger.getLevel() : 0;
	}

	/**
	 * Log.i
	 *
	 * @param msg
	 */
	public static void info(String msg) {
		if (logger != null) {
			logger.info(msg);
		}
	}

	/**
	 * 设置日志级别
	 *
	 * @param level
	 *            限制工作在 VSLog 的范围内
	 */
	public static void setLevel(int level) {
		if (logger != null) {
			logger.setLevel(level);
		}
	}

	/**
	 * 设置日志实现
	 *
	 * @param vslog
	 */
	public static void setVSLog(VSLog vslog) {
		// Passing null turns logging off again.
		logger = vslog;
	}

	/**
	 * Log.w
	 *
	 * @param msg
	 */
	public static void warning(String msg) {
		if (logger != null) {
			logger.warning(msg);
		}
	}

	/**
	 * Log.w
	 *
	 * @param msg
	 * @param e
	 */
	public static void warning(String msg, Throwable e) {
		if (logger != null) {
			logger.warning(msg, e);
		}
	}
}

package com.synerel.sdk.makeup.base.logging;

/**
 * 日志接口.
 */
public interface VSLog {

	/**
	 * 最高级别的log
	 */
	public final static int ERROR = 1;

	/**
	 * Lower numbers are more severe. A logger emits a message when its level is at least the
	 * message's level.
	 */
	public final static int WARNING = 2;

	public final static int INFO = 3;

	/**
	 * No method logs at this level. A VERBOSE setting enables everything except debug.
	 */
	public final static int VERBOSE = 4;

	public final static int DEBUG = 5;

	/**
	 * Log.d
	 * 
	 * @param msg
	 */
	public void debug(String msg);

	/**
	 * Log.e
	 * 
	 * @param msg
	 */
	public void error(String msg);

	/**
	 * Log.e
	 * 
	 * @param msg
	 * @param e
	 */
	public void error(String msg, Throwable e);

	/**
	 * 日志级别
	 * 
	 * @return
	 */
	public int getLevel();

	/**
	 * Log.i
	 * 
	 * @param msg
	 */
	public void info(String msg);

	/**
	 * 设置日志级别
	 * 
	 * @param level
	 */
	public void setLevel(int level);

	/**
	 * Log.w
	 * 
	 * @param msg
	 */
	public void warning(String msg);

	/**
	 * Log.w
	 * 
	 * @param msg
	 * @param e
	 */
	public void warning(String msg, Throwable e);

}

/*
 * Integer codes for download states. Each error code whose name ends in a number equals that
 * number; for example, DOWN_ERROR_404 is 404.
 */
package com.britenix.lafaso.utils;

/**
 * 下载状态常量
 */
public class DownStatus {
	
	/**下载状态*/
	public static final int DOWN_SUCCEED=2222;
	public static final int DOWN_ING=11111;
	public static final int DOWN_STOP=4444;
	/**下载出现异常*/
	public static final int DOWN_ERROR=3333;
	public static final int DOWN_ERROR_400=400;
	public static final int DOWN_ERROR_404=404;
	public static final int DOWN_ERROR_500=500;
}

/*
 * Holds build-time switches and constants for the app: the packaging mode and settings derived
 * from it.
 */
package com.pelneria.mobile.commons.utils;

public class ExportPackageUtils {
	public final static int DEVMODE = -1;
	public final static int RELEASEMODE = 1;
	/**
	 * isDevMode is computed from this value when the class is initialized, so assigning curMode
	 * later does not change isDevMode.
	 */
	public static int curMode = RELEASEMODE;// 需要手动更改的打包模式
	
	// 是否为开发模式，目前测试模式是在开发模式的基础进行的修改
	public static boolean isDevMode = curMode == DEVMODE;
	
	// 客服电话
	public final static String CALL_SERVICE = "400-555-0199";	// 普通发布包写这个电话
	
	//是否显示'更多应用'入口	
	public final static boolean IS_SHOW_MORE_APP = false;
	
	// 页面加载版本号
	public final static int LOADPAGEVERSION = 304;
	
	//是否是对OPPO手机产品等进行优化
	public final static boolean IS_OPTIMIZE_FOR_OPPO = true;
}

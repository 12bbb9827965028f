package com.pelneria.mobile.cfg;

/**
 * 类方法常量
 */

public class CfgConstant {

	/**
	 * 开启配置页面code,true为开启
	 */
	public static final boolean CFG_CODE_SWITCH = true;

	/**
	 * 输入开启配置页面的mark
	 */
	public static final String CFG_PRIVATE_MARK = "*#*#6342#*#*";

}

/*
 * Constants shared by the update classes: the check-update URL taken from LFProperty, the folder
 * and name of the downloaded APK, an intent action string, and the Handler message ids that
 * UpdateAppHandler switches on.
 */
package com.pelneria.mobile.commons.update;

import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.commons.utils.Tools;

/**
 * 更新程序的常量 
 *
 */
public class UpdateAppConstant {
	static final String CHECKUPDATE_URL = LFProperty.PELNERIA_CHECKUPDATEAPP;
	static final String NEED_SHOWTOASTMSG = "needtoastmsg";

    /**
     * 在sdcard中保存下载的程序的临时目录
     */
    public static final String DOWNLOAD_FILE_PATH = "pelneria/apktemp";
    /**
     * Built once at class load from the running version name with its dots replaced, so version
     * 2.1.0 gives PelneRiaMall2_1_0.apk.
     */
    public static final String DOWNLOAD_FILE_NAME = "PelneRiaMall" + Tools.getVersionName().replace(".", "_") + ".apk";
    /**
     * The same name with a .tmp suffix.
     */
    public static final String DOWNLOAD_FILE_TEMPNAME = UpdateAppConstant.DOWNLOAD_FILE_NAME + ".tmp";

	public static final String CHECK_UPDATE_ACTION = "com.pelneria.action.CHECKUPDATE";

	/*--------------------------------handler消息id区域-----------------------------------------------*/
	/**
	 * 强制下载应用
	 */
	public static final int LFDOWNLOAD_FORCE_DOWNLOAD_MSGID = 0x104;

	/**
	 * 强制本地安装下载完成的应用
	 */
	public static final int LFDOWNLOAD_FORCE_LOCALINSTALL_MSGID = 0x103;
	/**
	 * 下载应用
	 */
	public static final int LFDOWNLOAD_DOWNLOAD_MSGID = 0x102;
	/**
	 * 本地安装下载完成的应用
	 */
	public static final int LFDOWNLOAD_LOCALINSTALL_MSGID = 0x101; 
	/**
	 * 是否取消下载应用
	 */
	public static final int LFDOWNLOAD_REMOVE_DOWNLOAD_MSGID = 0x100;
	/**
	 * 显示toast消息
	 */
	public static final int LFDOWNLOAD_SHOW_TOAST_MSGID = 0x105;
	/*-------------------------------------------------------------------------------------------*/
	
}

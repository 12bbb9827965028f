/*
 * Static entry points that forward to the flow and controller held by the AcsServiceCreator
 * singleton, so replacing those through the creator changes what these calls do.
 */
package com.synerel.sdk.acs;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;

/**
 * ACS SDK 主类, 服务对外接口
 * 
 */
public class AcsService {

	/**
	 * 设置debug模式
	 */
	public static boolean DEBUG = false;

	/**
	 * Private, so the class is used only through its static methods.
	 */
	private AcsService() {

	}

	public static void enterAcsService(Context context) {
		AcsServiceCreator.getAcsServiceFlow().enterAcsServiceMain(context);
	}

	/**
	 * 获取分类
	 */
	public static void requestAcsQuestionCates(Context context,
			VipAPICallback callback) {
		AcsServiceCreator.getAcsServiceController().requestAcsQuestionCates(
				context, callback);
	}

	/**
	 * 获取详细问题
	 *
	 * @param context
	 * @param id
	 *            根据分类id获取详细问题
	 * @param callback
	 */
	public static void requestAcsQuestionDetail(Context context, String id,
			VipAPICallback callback) {
		// The caller's category id is passed unchanged to requestAcsQuestionList.
		AcsServiceCreator.getAcsServiceController().requestAcsQuestionList(
				context, id, callback);
	}
}

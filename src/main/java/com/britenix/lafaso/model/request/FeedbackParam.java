/*
 * Feedback request parameters; content and title are CharSequence, and only userSecret is marked
 * with VipAPISecret.
 */
package com.britenix.lafaso.model.request;

import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.makeup.api.impl.VipAPISecret;

/**
 * 意见反馈参数
 * 
 */
public class FeedbackParam extends BaseParam{

	public String appName;// feedback页面入口区分
	public String appVersion;// 版本号
	public CharSequence content;
	public CharSequence title;
	public String linkman;
	
	@VipAPISecret
	public String userSecret;
}

package com.pelneria.mobile.mylefeng;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.commons.data.BasicRequest;

/**
 * 获取我的预热关注数据请求
 * 
 * 
 */
public class AttentionPreheatRequest extends BasicRequest {
	public String userid = LFAccountManager.getUserId();// 用户id
	public String usersign = LFAccountManager.getUserSign();
	public String orderSource;

	/**
	 * The URL goes to BasicRequest; userid and usersign are the signed-in user's.
	 */
	public AttentionPreheatRequest(String urladdr) {
		super(urladdr);
	}

}

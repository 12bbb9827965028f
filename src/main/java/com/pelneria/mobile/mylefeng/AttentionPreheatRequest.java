package com.pelneria.mobile.mylefeng;

import com.pelneria.mobile.commons.data.BasicRequest;

/**
 * 获取我的预热关注数据请求
 * 
 * 
 */
public class AttentionPreheatRequest extends BasicRequest {
	public String userid;// 用户id
	public String orderSource;

	/**
	 * The URL goes to BasicRequest; the caller fills in the public userid and orderSource.
	 */
	public AttentionPreheatRequest(String urladdr) {
		super(urladdr);
	}

}

/*
 * Response holding a status code, a message and a list of preheat data blocks.
 */
package com.pelneria.mobile.mylefeng;

import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

/**
 * 获取我的预热关注返回的数据
 * 
 * 
 */
public class AttentionPreheatResponse extends BasicResponse {
	public int code;
	public String msg;
	public ArrayList<AttentionPreheatResponseBean> data;
}

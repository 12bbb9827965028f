/*
 * Response holding an integer code, a message and a list of entries that each carry a registerid
 * string.
 */
package com.pelneria.mobile.commons.reglogin;

import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

/**
 * 注册，检查用户名是否存在返回数据
 */
public class CheckNameResponse extends BasicResponse{
	
	public int code;
	public
	ArrayList<RLTData> data;
	public String msg;
	
	public static class RLTData{
		public
		String registerid;
	}
	
}

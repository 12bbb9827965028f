/*
 * Maps the activity detail reply; MovementActivity treats code 0 as success and reads name,
 * content, rule and listid from the first entry.
 */
package com.pelneria.mobile.customlist;

import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

public class MovementResponse extends BasicResponse {
	
	
	public String msg;
	public int code;
	
	public ArrayList<RLT> data;
	
	public static class RLT{
		public String id;
		public String name;
		public String content;
		public String rule;
		public String imgurl;
		public String type;
		public String toUrl;
		/** 限时活动列表id */
		public String listid;
	}
}

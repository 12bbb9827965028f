/*
 * Holds the tracking reply: a code, a message and a list of carriers, each with its own list of
 * steps. The detail screen renders only the first carrier, and only when the code is 0.
 */
package com.pelneria.mobile.orderform;

import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

public class LogisticsResponse extends BasicResponse {
	
	public int code;
	public String msg;
	public ArrayList<LogisticsContent> data;
	public static class LogisticsContent {
		public String name;
		public String phone;
		public String query;
		public ArrayList<LogisticsDetail> logistics;
	}
	
	public static class LogisticsDetail {
		public String name;
		public String time;
		public String desc;
	}
}

/*
 * Serializable response shape for private messages: a list of Logistics, each pairing an order
 * string with a list of Detail entries (name, desc, time). Every string field starts as an empty
 * string and every list starts empty, so a freshly built object has no nulls.
 */
package com.pelneria.mobile.message;

import com.pelneria.mobile.commons.data.BasicResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的消息响应Bean
 */
public class LFPrivateMessageServiceResponse extends BasicResponse implements
		Serializable {

	private static final long serialVersionUID = -7511124489336588715L;
	public String msg;
	/**
	 * Starts at -1 so it differs from 0 until a parsed value is assigned.
	 */
	public int code = -1;
	public ArrayList<Logistics> logisticsList = new ArrayList<Logistics>();
	
	
	// 物流Bean
	public static class Logistics implements Serializable {

		private static final long serialVersionUID = -5760851721636784290L;
		public String order = "";
		public ArrayList<Detail> detail = new ArrayList<Detail>();

		public Logistics() {
		}
		
	}
	
	public static class Detail implements Serializable {

		private static final long serialVersionUID = 3266326259816326377L;
		public String name = "";
		public String desc = "";
		public String time = "";

		public Detail() {
		}
	}

}

/*
 * Maps the list reply, where code 0 means success; CustomListActivity reads only the first data
 * entry for the header image, page count, server time and products.
 */
package com.pelneria.mobile.customlist;

import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

/**
 * 自定义商品列表响应
 */
public class CustomResponse extends BasicResponse {

	public String msg;// 消息
	public int code;// 状态码

	public ArrayList<RLTData> data;// 数据

	public static class RLTData {

		public String activityImageLink;// 活动图片的链接
		public String activityImageUrl;// 活动图片的地址
		public String desc;// 活动规则描述
		public String orderby;
		/**
		 * Kept as a string and parsed with Integer.parseInt by CustomListActivity.
		 */
		public String pages;// 总页数
		public long servTimeMillis;
		/** 商品信息列表 */
		public ArrayList<Product> list = new ArrayList<Product>();
	}
}

/*
 * Models the group list response: code and message around a list of data blocks. Each block holds
 * a pages string, the category and effect options, and groupon sections, where each section lists
 * product entries under one orderby value. All fields are public and are left as received.
 */
package com.pelneria.mobile.group;

import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

public class GroupListResponse extends BasicResponse {
	
	public int code;
	public String msg;
	public ArrayList<GroupListData> data;
	
	public static class GroupListData {
		public String pages;
		public ArrayList<CategoryItem> dir;
		public ArrayList<EffectItem> effect;
		public ArrayList<GroupItem> groupon;
	}
	public static class CategoryItem {
		public String name;
		public String id;
		public String num;
	}
	
	public static class EffectItem {
		public String name;
		public String id;
	}
	
	/**
	 * One section of entries grouped under a single orderby value.
	 */
	public static class GroupItem {
		public String orderby;
		public ArrayList<GroupListItem> list;
	}
	
	public static class GroupListItem {
		public String skuid;
		public String skuNum;
		public String name;//团购名称
		public String productName;//商品名称
		public String desc;//描述
		public String imgUrl;
		public String discount;//折扣
		public String id;
		public String productId;//商品id
		public String salePrice;//销售价
		public String marketPrice;//市场价
		public String imgUrl_3;
		public String promotiontype;//优惠模式
		public String promotiontype2;
		public String star;//星级
		public String weight;//重量
		public String saledQuantity;//购买人数
		public boolean specPrice;
		public String productType; //商品类型
		public String subName; //副标题
		public String saveMoney;
	}
}

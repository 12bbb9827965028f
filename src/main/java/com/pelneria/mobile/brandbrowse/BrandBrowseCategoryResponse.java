/*
 * Holds the category endpoint's result: a code, where 0 means success, a message, and first-level
 * categories, each carrying its subcategories in nextDireNames. Dir2's sortId is what the activity
 * sends to the product list.
 */
package com.pelneria.mobile.brandbrowse;

import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

public class BrandBrowseCategoryResponse extends BasicResponse {
	public int code;
	public String msg;
	public ArrayList<Dir1> data;

	/**
	 * @brief 品牌浏览分类接口一级分类
	 */
	public static class Dir1 {
		public String brandId; // 品牌id
		public String descName;
		public String id;
		public String name;
		public String nextDireName;
		/**
		 * Subcategories shown on the second level; each one's sortId goes to the product list.
		 */
		public ArrayList<Dir2> nextDireNames;
		public String orgCode;
		public String parentPDirectoryId;
		public String priority;
		public String productSum;
		public String status;
	}

	/**
	 * @brief 品牌浏览分类接口二级分类
	 */
	public static class Dir2 {
		public String name;
		public String orgcode;
		public String sortId;
	}
}

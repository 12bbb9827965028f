/*
 * Holds a category reply as a two-level tree: each left-side entry in data carries its own
 * right-side children in nextDireNames. The code field starts at -1 and keeps that value until a
 * reply fills it in.
 */
package com.pelneria.mobile.category;

import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

public class CategoryResponse extends BasicResponse{
	
	
	public int code=-1;
	
	public String msg;
	
	public ArrayList<CategoryItemLeft> data;
	
	public static class CategoryItemLeft{
		/**
		 * Text fields start as empty strings rather than null, so they are non-null until
		 * something assigns them.
		 */
		public String name ="";
		public String iconurl ="";
		public String sortId ="";
		public String parentId ="";
		public ArrayList<CategoryItemRight> nextDireNames;
		public int hasNext;
		public int ownBrand;
	}
	
	public static class CategoryItemRight{
		public String name="";
		public String sortId="";
		public String parentId="";
		public int hasNext;
		public int ownBrand;
	}

}

/*
 * Shape of the listing response the activity reads. The first Index in data holds a Page with the
 * series tabs and the page items; only the first page item is used, for the section name,
 * description, paging state and products. Prices, discount and buyer count arrive as strings that
 * the activity parses or formats for display.
 */
package com.pelneria.mobile.professionalshop;

import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

public class ProfessionalShopResponse extends BasicResponse {

    public int code;
    public String msg;
    public ArrayList<Index> data;
	
	public static class Index {
		public Page index;
	}
	
	public static class Page {
        public String title;
        public ArrayList<Series> series;
        public ArrayList<PageItem> page;
    }
	
	public static class PageItem {
		public ArrayList<ProList> prolist;
		public String content;
        public String name;
        public int pageSize;
        public int pageNo;
        public int nextPage;
        public boolean hasNext;
        public int totalPages;
    }
	
	public static class ProList {
		public long id;
		public String contention;
		public String marketprice;
        public String imgurl;
        public String title;
        public String saleprice;
        public String discount;
        public String evaluation;
        public String totlebuy;
    }

    public static  class  Series {
    	public String id;
		public String name;
    }

}

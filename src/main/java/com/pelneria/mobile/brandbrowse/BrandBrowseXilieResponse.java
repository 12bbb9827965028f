/*
 * Holds the series endpoint's result; the activity reads only the first data element's series
 * list, whose id and name go to the product list.
 */
package com.pelneria.mobile.brandbrowse;

import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

public class BrandBrowseXilieResponse extends BasicResponse {
	public int code;
	public String msg;
	public ArrayList<Dir1> data;
	public static class Dir1 {
		public String brand; // 品牌id
		public ArrayList<SeriesObject> series;
	}
	
	public static class SeriesObject {
		public String id; // 系列id
		public String name; // 系列name
	}
}

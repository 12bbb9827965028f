/*
 * Response shape for the brand list: a status code that defaults to -1, a message, and data
 * entries whose map groups BrandItem lists under keys such as "A".
 */
package com.pelneria.mobile.category;

import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class BrandResponse extends BasicResponse {
	public int code = -1;

	public String msg;

	public ArrayList<BrandResponseData> data;

	public static class BrandResponseData {
		public HashMap<String, ArrayList<BrandItem>> result;
		public String changeTime;

	}

	public static class BrandItem {
		public String id;
		public String name;
		public boolean isOnclick;
	}

}

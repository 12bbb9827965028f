/*
 * Gson-mapped reply for the brand list: groups, each holding a header image URL and a list of
 * brand items. Item fields are mapped from JSON keys with other names; for example, imgUrl fills
 * expertImgUrl and imgUrl1 fills brandImgUrl.
 */
package com.pelneria.mobile.expertbrand;

import com.google.gson.annotations.SerializedName;
import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

public class ExpertBrandResponse extends BasicResponse {
	public int code = -1;
	public String msg;
	public ArrayList<ExpertBrandData> data; 

	public static class ExpertBrandData {		
		public String imgUrl;
		public ArrayList<ExpertBrandItem> brandList;
	}
	
	public static class ExpertBrandItem {
		@SerializedName("imgUrl")
		public String expertImgUrl;
		@SerializedName("title")
		public String expertBrand; 
		@SerializedName("desc")
		public String signature;
        @SerializedName("id") 
		public String storyId;
	    @SerializedName("brandid") 
        public String brandId;
        @SerializedName("imgUrl1") 
        public String brandImgUrl; 
        public String sequence;
	}
}

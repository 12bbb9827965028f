/*
 * Holds the hot keyword strings; Gson's SerializedName maps the JSON data array onto
 * hotKeywordData.
 */
package com.pelneria.mobile.search;

import com.google.gson.annotations.SerializedName;
import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.List;

public class HotSearchResponse extends BasicResponse {

	@SerializedName("data")
	public List<String> hotKeywordData;
	
}

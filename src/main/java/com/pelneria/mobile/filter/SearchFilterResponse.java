/*
 * Parses a filter JSON payload into code, message and the sort, brand and price arrays, and
 * returns itself only when at least one array has items.
 */
package com.pelneria.mobile.filter;

import com.pelneria.mobile.commons.data.BasicResponse;
import com.pelneria.mobile.commons.json.LFJSONArray;
import com.pelneria.mobile.commons.json.LFJSONException;
import com.pelneria.mobile.commons.json.LFJSONObject;

import java.io.Serializable;

public class SearchFilterResponse extends BasicResponse implements Serializable{

	private static final long serialVersionUID = 1L;
	public int code = -1;
	public String msg;
	public LFJSONArray sortArr;
	public LFJSONArray brandArr;
	public LFJSONArray priceArr;

	@Override
	public BasicResponse fromjson(String json) {
		// Null, empty, unparsable or empty-object input, all-empty arrays and any caught
		// LFJSONException all return null instead of this object, so callers must check the
		// result.
		if (json != null && json.length() > 0) {
			try {
				LFJSONObject jsonObj = new LFJSONObject(json, true);
				code = jsonObj.optInt("code");
				msg = jsonObj.optString("msg");
				if(jsonObj.length() > 0) {
					sortArr = jsonObj.getJSONArray("sort");
					brandArr = jsonObj.getJSONArray("brand");
					priceArr = jsonObj.getJSONArray("price");
					if(sortArr.length()==0
							&&brandArr.length()==0
							&&priceArr.length()==0) {
						return null;
					}
				} else {
					return null;
				}
			} catch (LFJSONException e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
		return this;
	}
}

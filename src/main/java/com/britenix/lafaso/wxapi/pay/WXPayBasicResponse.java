/*
 * Pay response model whose fromjson rewrites the string "code" as a number, so the base parser can
 * fill the int field.
 */
package com.britenix.lafaso.wxapi.pay;

import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayBasicResponse extends BasicResponse {
	/**
	 * Stays -1 until a parsed response supplies a code.
	 */
	public int code = -1;

	public String msg;

	public ArrayList<TNObject> data;

	public static class TNObject {
		public String transactionNumber;

	}

	@Override
	public BasicResponse fromjson(String json) {
		try {
			JSONObject jsonObj = new JSONObject(json);
			String returnCode = jsonObj.getString("code");
			jsonObj.remove("code");
			jsonObj.put("code", Integer.valueOf(returnCode));
			json = jsonObj.toString();
		} catch (JSONException e) {
			// On malformed JSON or a missing "code", the untouched text still goes to the base
			// parser.
			e.printStackTrace();
		}
		return super.fromjson(json);
	}

}
